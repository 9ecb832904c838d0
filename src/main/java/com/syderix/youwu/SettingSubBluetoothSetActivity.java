/*
 * Shows and changes a four-character Bluetooth code held by a network amplifier, working through
 * the home control engine. The activity registers itself as the engine's response listener while
 * in the foreground and queries the code on every resume. Each request shows a progress dialog and
 * schedules a timeout message 5000 ms later. Engine callbacks only post messages to mHander, whose
 * handler dismisses the dialog, cancels the matching timeout, and updates the label or shows a
 * toast.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.home.comm.msg.GetNetAmpBtCodeRsp;
import com.tordavia.home.comm.msg.SetNetAmpBtCodeRsp;
import com.tordavia.home.homeengine.model.event.OnGetNetAmpBtCodeRspListener;
import com.syderix.youwu.service.HomeService;

public class SettingSubBluetoothSetActivity extends Activity implements
		View.OnClickListener, OnGetNetAmpBtCodeRspListener {
	ImageButton imgBtnBack;
	TextView txtwithback;
	TextView bluetooth_pwd;
	TextView refresh;
	Button modify;
	EditText pwd;

	private Context mContext;

	/**
	 * Message codes for mHander. The two timeout codes are posted delayed and removed when a
	 * matching success or error message is handled.
	 */
	private static final int UPDATE_UI_QUERY_SUC = 0;
	private static final int UPDATE_UI_QUERYTIMEOUT = 1;
	private static final int UPDATE_UI_SETPWD = 2;
	private static final int UPDATE_UI_SETTIMEOUT = 3;
	private static final int UPDATE_UI_QUERY_ERROR1 = 4;
	private static final int UPDATE_UI_QUERY_ERROR2 = 5;
	/**
	 * Milliseconds before a query or set request is treated as timed out.
	 */
	private static final int DelayTime = 5000;
	private ProgressDialog mQuerydialog;
	private ProgressDialog mSetdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_bluetooth_set);
		mContext = this;

		// 加载title
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		txtwithback = (TextView) findViewById(R.id.txtwithback);

		bluetooth_pwd = (TextView) findViewById(R.id.bluetooth_pwd);
		refresh = (TextView) findViewById(R.id.refresh);
		modify = (Button) findViewById(R.id.modify);

		pwd = (EditText) findViewById(R.id.pwd);

		imgBtnBack.setOnClickListener(this);
		txtwithback.setOnClickListener(this);
		refresh.setOnClickListener(this);
		modify.setOnClickListener(this);

		txtwithback.setVisibility(View.VISIBLE);
		txtwithback.setText(R.string.back);
		txtwithback.setTextColor(Color.WHITE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener set here is cleared in onPause, which pairs it with the query sent on each
		// resume.
		HomeService.homeControlEngine.setOnGetNetAmpBtCodeRspListener(this);
		queryBTPwd();
	}

	@Override
	protected void onPause() {
		super.onPause();
		HomeService.homeControlEngine.setOnGetNetAmpBtCodeRspListener(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			finish();
			break;
		case R.id.refresh:
			queryBTPwd();
			break;
		case R.id.modify:
			String str = pwd.getText().toString();
			// Only a code of exactly four characters is sent, and the set timeout is armed before
			// the request goes out.
			if(str.length() == 4){
				mHander.sendEmptyMessageDelayed(UPDATE_UI_SETTIMEOUT, DelayTime);
				mSetdialog = new ProgressDialog(mContext, AlertDialog.THEME_HOLO_LIGHT);
				mSetdialog.setMessage(getString(R.string.bluetooth_set_pwd));
				mSetdialog.show();
				HomeService.homeControlEngine.SetNetAmpBtCodeReq(pwd.getText()
						.toString());				
			}else{
				Toast.makeText(mContext, R.string.bluetooth_tips, Toast.LENGTH_SHORT)
				.show();
			}
			break;
		}
	}

	/**
	 * Starts a fresh query. Any earlier dialog and pending query timeout are cleared first so that
	 * only one of each is active. The non-cancelable dialog stays up until a response or the
	 * timeout dismisses it.
	 */
	private void queryBTPwd() {
		if (mQuerydialog != null) {
			mQuerydialog.dismiss();
		}
		mHander.removeMessages(UPDATE_UI_QUERYTIMEOUT);
		mQuerydialog = new ProgressDialog(mContext, AlertDialog.THEME_HOLO_LIGHT);
		mQuerydialog.setMessage(getString(R.string.bluetooth_query_pwd));
		mQuerydialog.setCancelable(false);
		mQuerydialog.show();
		bluetooth_pwd.setText(R.string.bluetooth_pwd_query);
		mHander.sendEmptyMessageDelayed(UPDATE_UI_QUERYTIMEOUT, DelayTime);
		HomeService.homeControlEngine.DefualtReq(4419);
	}

	/**
	 * Created while the activity is constructed on the main thread, so messages posted from engine
	 * callbacks are handled on the main thread's looper.
	 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI_QUERY_SUC:
				if (mQuerydialog != null) {
					mQuerydialog.dismiss();
				}
				mHander.removeMessages(UPDATE_UI_QUERYTIMEOUT);
				bluetooth_pwd
						.setText(getString(R.string.bluetooth_pwd) + (String) msg.obj);
				break;
			case UPDATE_UI_QUERYTIMEOUT:
				if (mQuerydialog != null) {
					mQuerydialog.dismiss();
				}
				Toast.makeText(mContext, R.string.requset_timeout,
						Toast.LENGTH_SHORT).show();
				bluetooth_pwd.setText(getString(R.string.bluetooth_pwd_queryfail));
				break;
			case UPDATE_UI_SETTIMEOUT:
				if (mSetdialog != null) {
					mSetdialog.dismiss();
				}
				Toast.makeText(mContext, R.string.requset_timeout,
						Toast.LENGTH_SHORT).show();
				break;
			case UPDATE_UI_SETPWD:
				mHander.removeMessages(UPDATE_UI_SETTIMEOUT);
				if (mSetdialog != null) {
					mSetdialog.dismiss();
				}
				bluetooth_pwd
						.setText(getString(R.string.bluetooth_pwd) + (String) msg.obj);
				Toast.makeText(mContext, R.string.pwd_set_success,
						Toast.LENGTH_SHORT).show();
				break;
			// Error code 1 disables the modify button, so the code cannot be changed afterwards.
			// Error code 2 only shows a failure toast.
			case UPDATE_UI_QUERY_ERROR1:
				mQuerydialog.dismiss();
				mHander.removeMessages(UPDATE_UI_QUERYTIMEOUT);
				modify.setEnabled(false);
				break;
			case UPDATE_UI_QUERY_ERROR2:
				mQuerydialog.dismiss();
				mHander.removeMessages(UPDATE_UI_QUERYTIMEOUT);
				Toast.makeText(mContext, R.string.query_failed,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onGetNetAmpBtCodeRsp(GetNetAmpBtCodeRsp rsp) {
		Message msg = mHander.obtainMessage();
		if (rsp.getErrorCode() == 0) {
			msg.what = UPDATE_UI_QUERY_SUC;
			msg.obj = rsp.getBluetoothCode();
		} else if(rsp.getErrorCode() == 1){
			msg.what = UPDATE_UI_QUERY_ERROR1;
		} else if(rsp.getErrorCode() == 2){
			msg.what = UPDATE_UI_QUERY_ERROR2;
		}
		mHander.sendMessage(msg);
	}

	@Override
	public void onSetNetAmpBtCodeRsp(SetNetAmpBtCodeRsp rsp) {
		if (rsp.getErrorCode() == 0) {
			Message msg = mHander.obtainMessage();
			msg.what = UPDATE_UI_SETPWD;
			msg.obj = rsp.getBluetoothCode();
			mHander.sendMessage(msg);
		}
	}
}
