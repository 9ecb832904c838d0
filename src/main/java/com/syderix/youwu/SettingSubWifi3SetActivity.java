/*
 * Third step of the Wi-Fi setup: it asks for an SSID and a password typed twice, then sends a
 * set-all-stations Wi-Fi request through HomeService.homeControlEngine. While the request is
 * pending it shows a progress dialog that cannot be cancelled. The device status report comes in
 * through onGetDeviceState and is posted to m_Handler on the UI thread. A report with error code 0
 * opens step four; any other code records the failed amplifier and camera locations in static
 * lists and opens step five. If no report arrives within 40 s, the timeout message changes the
 * dialog text and closes it shortly after.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.WifiDevStatusRsp;
import com.tordavia.home.homeengine.model.event.OnWifiDevStatusRspListener;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * 设置所有站点的wifi参数请求，并处理wifi设备上报消息
 */
public class SettingSubWifi3SetActivity extends Activity implements OnClickListener,OnWifiDevStatusRspListener{
	/**
	 * These are written in the handler only when a failure report has a positive count, and
	 * SettingSubWifi5SetActivity reads them to list the failed devices.
	 */
	protected static ArrayList<Map<String, Object>> poweramplifierlist_fail;
	protected static ArrayList<Map<String, Object>> cameralist_fail;
	ImageButton imgBtnBack;
	TextView txtwithback;
	TextView txtViewcenter;
	Button next;
	Button last;
	EditText edit_name;
	EditText edit_psd1;
	EditText edit_psd2;
	/**
	 * Holds the connected network's SSID with its surrounding quotes removed; it stays as reported
	 * if it was not quoted.
	 */
	String SSID;
	// 定义UI线程handler的消息，更新UI
	private static final int UPDATE_UI_STATE_WifiDevStatusRsp = 0;
	/**
	 * Posted with a 40 s delay by showDialog() and removed when a report arrives, so only one of
	 * the two outcomes handles the dialog.
	 */
	private static final int MESSAGE_TIMER_OUT = 0x1;
	/**
	 * This stays null until the first "next" that sends a request, and the handler uses that to
	 * ignore reports that no request here asked for.
	 */
	ProgressDialog dialog;
	// 记录WIFI名称SSID
	protected static String wifiname;
	// 记录WIFI密码
	protected static String password1;
	//用于处理接收到wifi设备上报消息后跳转页面
	private Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(final android.os.Message msg) {
			// The report may have been read on another thread; it arrives here as msg.obj from
			// onGetDeviceState.
			super.handleMessage(msg);
			switch (msg.what) {
			//处理获取设备状态应答消息
			case UPDATE_UI_STATE_WifiDevStatusRsp:
				// No dialog means no request was sent from this screen: the report is not its answer.
				if (dialog == null)
					break;
				dialog.dismiss();
				// The pending timeout is removed so it cannot later overwrite the dialog text
				// after the result has already been handled.
				this.removeMessages(MESSAGE_TIMER_OUT);
				final WifiDevStatusRsp m_WifiDevStatusRsp = (WifiDevStatusRsp) msg.obj;
				// Error code 0 is the only success path. The failure lists are replaced only when
				// their count is above zero, so a list from an earlier failure is kept otherwise.
				if(m_WifiDevStatusRsp.getErrorCode()==0){
					Intent intent = new Intent(SettingSubWifi3SetActivity.this, SettingSubWifi4SetActivity.class);
					startActivity(intent);
				}else{
					//用于记录失败功放和摄像头
					if(m_WifiDevStatusRsp.getNumOfRender()>0){
						poweramplifierlist_fail=m_WifiDevStatusRsp.getLocationOfRender();
					}
					if(m_WifiDevStatusRsp.getNumOfCamera()>0){
						cameralist_fail=m_WifiDevStatusRsp.getLocationOfCamera();
					}
					Intent intent = new Intent(SettingSubWifi3SetActivity.this, SettingSubWifi5SetActivity.class);
					startActivity(intent);
				}
				break;
			case MESSAGE_TIMER_OUT:
				// 界面刷新操作
				delayDismissDialog();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_wifi3);
		ExitActivitys.getInstance().addActivity(this);
		init();

	}

	private void init() {
		// 标题栏初始化
		this.imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		this.txtwithback = (TextView) findViewById(R.id.txtwithback);
		this.txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
		this.edit_name = (EditText) findViewById(R.id.edit_name);
		this.edit_psd1 = (EditText) findViewById(R.id.edit_psd1);
		this.edit_psd2 = (EditText) findViewById(R.id.edit_psd2);
		this.next = (Button) findViewById(R.id.next);
		this.last = (Button) findViewById(R.id.last);
		this.imgBtnBack.setOnClickListener(this);
		this.txtwithback.setOnClickListener(this);
		this.last.setOnClickListener(this);
		this.next.setOnClickListener(this);
		
		this.txtwithback.setText(R.string.back);
		this.txtViewcenter.setText(R.string.setting_wifi);
		this.txtViewcenter.setTextColor(getResources().getColor(R.color.white));
		this.txtViewcenter.setVisibility(View.VISIBLE);

		// 获取当前wifi的SSID
		WifiManager wifiMgr = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiMgr.getConnectionInfo();
		// getConnectionInfo() can return null, and the name is reported in double quotes. For
		// example, "\"Home\"" becomes Home. An unquoted name is not put into the field, so the
		// user must type it.
		SSID = (info == null ? null : info.getSSID());
		if (SSID != null && SSID.length() >= 2 && SSID.startsWith("\"") && SSID.endsWith("\"")) {
			SSID = SSID.substring(1, SSID.length() - 1);
			this.edit_name.setText(SSID);
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The listener is set only while this screen is in the foreground and is cleared in
		// onPause. Reports that arrive while it is paused are not delivered here.
		HomeService.homeControlEngine.setOnWifiDevStatusRsp(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		HomeService.homeControlEngine.setOnWifiDevStatusRsp(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
		case R.id.last:
			this.finish();
			break;
		case R.id.next:
			// wifiname and password1 are kept statically so SettingSubWifi4SetActivity can display
			// them after a successful setup.
			wifiname=edit_name.getText().toString();
			password1=edit_psd1.getText().toString();
			String password2=edit_psd2.getText().toString();

			// All three fields must be non-empty first, and only then are the two passwords
			// compared. Each failed check shows its own toast, and no request is sent.
			if (!password1.isEmpty() && !password2.isEmpty()
					&& !wifiname.isEmpty()) {
				if (password1.equals(password2)) {
					this.SetAllWifiParamReq(edit_name.getText().toString(),password2);
					// The dialog is shown after the request is sent, and showing it also arms the
					// 40 s timeout.
					showDialog();
				} else {
					Toast.makeText(SettingSubWifi3SetActivity.this,
							R.string.two_passwd_not_equl,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SettingSubWifi3SetActivity.this,
						R.string.inputbox_not_null,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	

	/**
	 * 设置所有站点的wifi参数请求
	 */
	private void SetAllWifiParamReq(String SSID, String Password) {
		// 设置所有站点的wifi参数请求
		HomeService.homeControlEngine.SetAllWifiParamReq(2, SSID, Password);
	}

	/**
	 * 显示圆形对话框
	 */
		private void showDialog() {
			// The dialog cannot be cancelled, so the user has to wait for a report or for the
			// timeout.
			dialog = new ProgressDialog(this,
					ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			dialog.setMessage(getString(R.string.inprogress_set));
			dialog.setCancelable(false);
			dialog.show();
			m_Handler.sendEmptyMessageDelayed(MESSAGE_TIMER_OUT, 40000);

	}

	

	/*
	 * 
	 * wifi设备上报消息（收到该消息客户端方可认为wifi参数含网络参数配置成功，并且网络连接成功）
	 * 
	 */
	@Override
	public void onGetDeviceState(WifiDevStatusRsp m_WifiDevStatusRsp) {
		// 转交UI线程处理
		Message msg = m_Handler.obtainMessage();
		// The report is handed to m_Handler, which was created on the UI thread, so that dialog
		// and navigation work runs there.
		msg.what = UPDATE_UI_STATE_WifiDevStatusRsp;
		msg.obj = m_WifiDevStatusRsp;
		m_Handler.sendMessage(msg);

	}

	/**
	 * The dialog text changes to the timeout notice and stays visible for 1.5 s before it closes.
	 * The dialog field is not cleared.
	 */
	private void delayDismissDialog() {
		if (dialog != null) {
			// 显示设置超时，并延时关闭对话框
			dialog.setMessage(getString(R.string.set_timeout));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 隐藏dialog
					dialog.dismiss();
				}
			}, 1500);

		}

	}


}
