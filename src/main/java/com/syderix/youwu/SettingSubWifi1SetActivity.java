/*
 * Checks whether the WiFi device answers a status query before the next setup step is allowed.
 * Each onResume binds the views, registers as the engine's status listener, sends WifiDevStatusReq
 * and shows a non-cancelable progress dialog with a 5000 ms timeout; onPause removes the listener.
 * onGetDeviceState forwards the response to m_Handler, which dismisses the dialog and cancels the
 * timeout. On error code 0 it also marks the device online, enables next and stores render and
 * camera location lists in static fields. If no reply comes, the timeout changes the dialog text
 * and dismisses it 1500 ms later.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.WifiDevStatusRsp;
import com.tordavia.home.homeengine.model.event.OnWifiDevStatusRspListener;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.Map;

public class SettingSubWifi1SetActivity extends Activity implements
		View.OnClickListener,OnWifiDevStatusRspListener {
    TextView music_state;
    Button music_state_refresh;
    Button next;
	ImageButton imgBtnBack;
	TextView txtwithback;
	TextView txtViewcenter;
	private static final int UPDATE_UI_STATE_WifiDevStatusRsp = 0;
	private static final int MESSAGE_TIMER_OUT = 1;
	ProgressDialog dialog;
	/**
	 * Static, so the lists outlive this activity and keep the last non-empty values: a reply with
	 * zero renders or cameras leaves the older list in place.
	 */
	protected static ArrayList<Map<String, Object>> poweramplifierlist;
	protected static ArrayList<Map<String, Object>> cameralist;
	private Context mContext;
	
    private Handler m_Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI_STATE_WifiDevStatusRsp:
				dialog.dismiss();
				// A reply that arrives first cancels the timeout so the dialog is not handled
				// twice.
				removeMessages(MESSAGE_TIMER_OUT);
				WifiDevStatusRsp m_WifiDevStatusRsp=(WifiDevStatusRsp) msg.obj;
				if (m_WifiDevStatusRsp.getErrorCode() == 0) {
					music_state.setText(R.string.online);
					next.setEnabled(true);
					// A list is replaced only when the reply reports at least one device of that
					// kind.
					if(m_WifiDevStatusRsp.getNumOfRender()>0){
						poweramplifierlist=m_WifiDevStatusRsp.getLocationOfRender();
					}
					if(m_WifiDevStatusRsp.getNumOfCamera()>0){
						cameralist=m_WifiDevStatusRsp.getLocationOfCamera();}
				} else if(m_WifiDevStatusRsp.getErrorCode() == 0) {
					Toast.makeText(mContext, R.string.frequent_query, Toast.LENGTH_SHORT).show();
				}else{
					music_state.setText(R.string.offline);
				}
				break;
			case MESSAGE_TIMER_OUT:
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
		setContentView(R.layout.activity_setting_sub_wifi1);
		ExitActivitys.getInstance().addActivity(this);
		mContext = this;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the next screen sends a new query and shows
		// the dialog again.
		init();
	}

	private void init() {
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		txtwithback = (TextView) findViewById(R.id.txtwithback);
		txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
		music_state = (TextView) findViewById(R.id.music_state);
		music_state_refresh=(Button) findViewById(R.id.music_state_refresh);
		next = (Button) findViewById(R.id.next);
		imgBtnBack.setOnClickListener(this);
		txtwithback.setOnClickListener(this);
		music_state_refresh.setOnClickListener(this);
		next.setOnClickListener(this);
		txtwithback.setText(R.string.back);
		txtViewcenter.setText(R.string.setting_wifi);
		txtViewcenter.setTextColor(this.getResources().getColor(R.color.white));
		txtViewcenter.setVisibility(View.VISIBLE);
		
		HomeService.homeControlEngine.setOnWifiDevStatusRsp(this);
		HomeService.homeControlEngine.WifiDevStatusReq();
		showDialog();
	}
	private void showDialog(){
		// Dismisses any earlier dialog and pending timeout, so a refresh restarts the full 5000 ms
		// window; the state text reads offline until a reply arrives.
		if (dialog != null)
			dialog.dismiss();
		m_Handler.removeMessages(MESSAGE_TIMER_OUT);
		dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setMessage(getString(R.string.query_state));
		dialog.setCancelable(false);
		dialog.show();
		music_state.setText(R.string.offline);
		m_Handler.sendEmptyMessageDelayed(MESSAGE_TIMER_OUT, 5000);
	}
	@Override
	protected void onPause() {
		super.onPause();
		HomeService.homeControlEngine.setOnWifiDevStatusRsp(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtwithback:
		case R.id.imgBtnBack:
			finish();
			break;
		case R.id.next:
			Intent intent = new Intent(SettingSubWifi1SetActivity.this,SettingSubWifi2SetActivity.class);
			startActivity(intent);
			break;
		case R.id.music_state_refresh:
			HomeService.homeControlEngine.WifiDevStatusReq();
			// The next button stays disabled until a reply with error code 0 enables it again.
			next.setEnabled(false);
			showDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * 倒计时结束后，dialog消失
	 * */
	private void delayDismissDialog() {
		if (dialog != null) {
			dialog.setMessage(this.getString(R.string.query_state_timeout));
			// Keeps the timeout text visible for 1500 ms before the dialog is dismissed.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					dialog.dismiss();
				}
			}, 1500);
		}
	}
	@Override
	public void onGetDeviceState(WifiDevStatusRsp m_WifiDevStatusRsp) {
		// Passes the response to m_Handler so the view changes run on the handler's thread.
		Message msg = m_Handler.obtainMessage();
		msg.what = UPDATE_UI_STATE_WifiDevStatusRsp;
		msg.obj=m_WifiDevStatusRsp;
		m_Handler.sendMessage(msg);
		
	}
}
