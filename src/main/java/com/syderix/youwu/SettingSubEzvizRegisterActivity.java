/*
 * Guides the user through opening a video-cloud account for a phone number, then gets an access
 * token and opens the camera list. The number screen is pre-filled from
 * Constants.EzvizRegisterNum. Next asks EZOpenSDK for an SMS code on a background thread, and on
 * success this same activity swaps to the code-entry layout. Submitting the code runs
 * registerThread. Every worker and callback result comes back through mHandler on the main thread:
 * a register success sends a token request through EzvizcloudEngine, and a token success hands the
 * token to the SDK and opens SettingSubCameraListActivity. A modify click sends a number-update
 * request through HomeService.homeControlEngine, whose reply arrives in OnMsgReceived.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.ezvizcloud.EzvizcloudEngine;
import com.tordavia.ezvizcloud.event.OnGetTokenRspListener;
import com.tordavia.home.comm.msg.GetTokenRsp;
import com.tordavia.home.comm.msg.RegisterMobilePhoneNumUpdateRsp;
import com.tordavia.home.homeengine.model.event.OnDispatchMsg;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.service.HomeService;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingSubEzvizRegisterActivity extends Activity implements View.OnClickListener, OnDispatchMsg {
	private static final String TAG = "SettingSubEzvizRegisterActivity";
	EditText phonenum;
	Button btn_next;
	ProgressDialog mModifyNumDialog;
	private Context mContext;
	 /**
	  * Values for the what field of messages posted to mHandler. mHandler is created while the
	  * activity is built on the main thread, so views are only touched from there.
	  */
	 private static final int MSG_GET_VCODE_SUC = 0;
	    private static final int MSG_GET_VCODE_FAIL = 1;
	    private static final int MSG_REGISTER_SUC = 2;
	    private static final int MSG_REGISTER_FAIL = 3;
	    private static final int MSG_UPDATE_NUM_SUC =5;
	    private static final int MSG_UPDATE_NUM_FAIL =6;
	    private static final int MSG_GETTOKEN_SUC = 7;
	    private static final int MSG_GETTOKEN_FAIL = 8;
	    private String mNum;
	    /**
	     * The last registration worker, kept so its liveness can be checked before another is
	     * started.
	     */
	    private Thread mRegisterThread;
	    /**
	     * This runs off the main thread because the SDK call blocks. A false result or a
	     * BaseException posts the failure message, and the screen stays on the number
	     * step.
	     */
	    private Runnable mGetVcodeThread = new Runnable() {
			public void run() {
				try {
				if(EZOpenSDK.getInstance().getOpenEzvizServiceSMSCode(phonenum.getText().toString())){
					mHandler.sendEmptyMessage(MSG_GET_VCODE_SUC);
				}else{
					mHandler.sendEmptyMessage(MSG_GET_VCODE_FAIL);
				}
				} catch (BaseException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_GET_VCODE_FAIL);
				}
			}
		};

		private Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case MSG_GET_VCODE_SUC:
					// Switches this activity to the code-entry layout. phonenum still refers to
					// the old EditText, so later steps can keep reading the number from it.
					initSetvcstep(phonenum.getText().toString());
					break;
				case MSG_GET_VCODE_FAIL:
					Toast.makeText(mContext, R.string.get_vc_fail, Toast.LENGTH_SHORT).show();
					break;
				case MSG_REGISTER_SUC:
					Log.e("tag", phonenum.getText().toString());
	                // Installs the listener that reads the reply, then sends the token request for
	                // the number.
	                EzvizcloudEngine.getInstance().setOnGetTokenRspListener(new OnGetTokenRspListener() {
						
						@Override
						public void OnGetTokenRsp(GetTokenRsp m_getTokenRsp) {
							Log.i(TAG, "resultcode:"+m_getTokenRsp.getResultCode());
							// Only result code 200 counts as success. The token goes into the
							// shared Constants.EzvizToken, where MSG_GETTOKEN_SUC picks it up.
							if(m_getTokenRsp.getResultCode() == 200){
								Constants.EzvizToken = m_getTokenRsp.getToken();
								mHandler.sendEmptyMessage(MSG_GETTOKEN_SUC);
							}else{
								mHandler.sendEmptyMessage(MSG_GETTOKEN_FAIL);
							}
						}
						
						@Override
						public void OnConnectEzviz(boolean arg0) {
						}
					});
	                EzvizcloudEngine.getInstance().GetTokenReq(phonenum.getText().toString());
					break;
				case MSG_REGISTER_FAIL:
					
					// arg1 carries the BaseException error code. 110012 is handled like success
					// and re-posts MSG_REGISTER_SUC, so the token step still runs. 101011 and
					// 20006 get their own messages, and any other code is shown raw, e.g. "Error
					// Code" followed by the number.
					if (msg.arg1 == 110012) {
                        mHandler.sendEmptyMessage(MSG_REGISTER_SUC);
                    } else if (msg.arg1 == 101011) {
                        Toast.makeText(mContext, R.string.verify_code_error, Toast.LENGTH_SHORT).show();
                    } else if (msg.arg1 == 20006) {
                        Toast.makeText(mContext, R.string.network_exception, Toast.LENGTH_SHORT).show();
                    }else{
                    	Toast.makeText(mContext, "Error Code"+msg.arg1, Toast.LENGTH_SHORT).show();
                    }
					break;
				case MSG_UPDATE_NUM_SUC:
					// obj holds the number confirmed by the reply. An empty one only logs a
					// warning, but the progress dialog is dismissed in either case.
					String num = (String) msg.obj;
					if(!TextUtils.isEmpty(num)){
						phonenum.setText(num);
					}else{
						Log.w(TAG, "phonenum error");
					}
					if(mModifyNumDialog.isShowing()){
						mModifyNumDialog.dismiss();
					}
					break;
				case MSG_UPDATE_NUM_FAIL:
					if(mModifyNumDialog.isShowing()){
						mModifyNumDialog.dismiss();
					}
					Toast.makeText(mContext, R.string.fail, Toast.LENGTH_SHORT).show();
					break;
				case MSG_GETTOKEN_SUC:
					// Gives the stored token to EZOpenSDK before leaving. finish() stops Back on
					// the camera list from returning to this screen.
					EZOpenSDK.getInstance().setAccessToken(Constants.EzvizToken);
					Intent intent = new Intent(SettingSubEzvizRegisterActivity.this,SettingSubCameraListActivity.class);
					startActivity(intent);
				    finish();
					break;
				case MSG_GETTOKEN_FAIL:
					Toast.makeText(mContext, phonenum.getText()+","+getString(R.string.get_token_fail), Toast.LENGTH_SHORT).show();
					break;
				}
				
			}
			
		};
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ezviz_register1);
		initTitle();
		
		// The activity itself is the context, so toasts and the ProgressDialog built from it
		// belong to this screen.
		mContext = SettingSubEzvizRegisterActivity.this;
		phonenum = (EditText) findViewById(R.id.edt_phonenum);
		phonenum.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);

		phonenum.setText(Constants.EzvizRegisterNum);
		// Makes this activity the engine's receiver, so the number-update reply reaches
		// OnMsgReceived.
		HomeService.homeControlEngine.setOnDispathMsg(this);
	}

	/**
	 * Must run again after every setContentView, because the back controls belong to the newly
	 * inflated layout and need their listeners wired again.
	 */
	private void initTitle() {
		ImageButton imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		TextView txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);;
		TextView txtwithback= (TextView) findViewById(R.id.txtwithback);
		txtwithback.setText(R.string.back);
		imgBtnBack.setOnClickListener(this);
		txtwithback.setOnClickListener(this);
		txtViewcenter.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgBtnBack:
		case R.id.txtwithback:
			finish();
			break;
		case R.id.modify:
			final EditText editText = new EditText(this);
			 android.app.AlertDialog.Builder inputDialog = new android.app.AlertDialog.Builder(this);
			 inputDialog.setTitle( R.string.edit).setView(editText);
			 inputDialog.setPositiveButton(R.string.sure,
			         new DialogInterface.OnClickListener() {
			             @Override
			             public void onClick(DialogInterface dialog, int which) {
			            	 // Accepts exactly 11 digits: a leading 1, then 3, 5, 7 or 8. For
			            	 // example, 13812345678 passes, while 12812345678 or a 10-digit number
			            	 // fails. The anchors make find() match the whole string.
			            	 String regExp = "^[1][3578][0-9]{9}$";
			            	 String num = editText.getText().toString();
			            	 Pattern p = Pattern.compile(regExp); 
			            	 Matcher m = p.matcher(num); 
			            	 if(m.find()){
			            		 HomeService.homeControlEngine.RegisterMobilePhoneNumUpdateReq(editText.getText().toString(), "");
			            		 // The spinner stays up until MSG_UPDATE_NUM_SUC or
			            		 // MSG_UPDATE_NUM_FAIL dismisses it.
			            		 mModifyNumDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
			    				 mModifyNumDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			    				 mModifyNumDialog.setMessage(getString(R.string.inprogress_set));
			    				 mModifyNumDialog.show();
			 					}else{
			 						Toast.makeText(mContext, R.string.phone_num_error, Toast.LENGTH_SHORT).show();	
			 					}
			             }
			         })
			         .setNegativeButton( R.string.cancel, null)
			 .show();
			
			break;
		case R.id.btn_next:
			// With an empty field no code request is sent and nothing is shown.
			if(!TextUtils.isEmpty(phonenum.getText())){

				new Thread(mGetVcodeThread).start();
			}
			break;
		}
	}


	//设置验证码
	private void initSetvcstep(final String num) {
		setContentView(R.layout.activity_ezviz_register2);
		initTitle();
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		Button bt_next = (Button) findViewById(R.id.bt_next);
		final EditText edt_vc = (EditText) findViewById(R.id.edt_vc);
		
		edt_vc.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,  int arg3) {
				
			}
			
			public void afterTextChanged(Editable et) {
				String str = edt_vc.getText().toString();
				// Keeps next clickable only while the code field has text.
				if(str==null||str.isEmpty()){
					bt_next.setClickable(false);
				 }else{
					bt_next.setClickable(true);
				 }
			}
		});

		// The title includes the number the code was sent to.
		tv_title.setText(getString(R.string.pls_input_code, num));
		bt_next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Starts a registration only when none exists or the last one has ended, so
				// repeated taps during a running request are ignored.
				if(mRegisterThread == null || !mRegisterThread.isAlive()){
					mRegisterThread = new registerThread(num, edt_vc.getText().toString());
					mRegisterThread.start();
				}
			}
		});
	}

	private class registerThread extends Thread{
		String pNum;
		String verifyCode;
		public registerThread(String pNum, String verifyCode){
			this.pNum = pNum;
			this.verifyCode = verifyCode;
		}
		@Override
		public void run() {
			super.run();
			try {
				// A true result posts MSG_REGISTER_SUC. A BaseException posts MSG_REGISTER_FAIL
				// with the SDK error code in arg1, so the handler can pick a message.
				if(EZOpenSDK.getInstance().openEzvizService(pNum, verifyCode)){
					mHandler.sendEmptyMessage(MSG_REGISTER_SUC);
				}
			} catch (BaseException e) {
				e.printStackTrace();
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_REGISTER_FAIL;
				msg.arg1 = e.getErrorCode();
				mHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void OnMsgReceived(int msgID, byte[] msgBody) {
		switch(msgID){
		// registered mobile phone number update response
		case 8530:
			RegisterMobilePhoneNumUpdateRsp m_RegisterMobilePhoneNumUpdateRsp = new RegisterMobilePhoneNumUpdateRsp(msgBody);
			Message mmsg = mHandler.obtainMessage();
            
			// Result code 0 is success. The new number is stored in Constants.EzvizRegisterNum, so
			// onCreate pre-fills it next time, and is also sent in obj for the field. Any other
			// code posts MSG_UPDATE_NUM_FAIL.
			if (m_RegisterMobilePhoneNumUpdateRsp.getResultCode() == 0) {	
				Log.i(TAG, m_RegisterMobilePhoneNumUpdateRsp.getRegisterMobilePhoneNum());							
					
					mmsg = mHandler.obtainMessage();
					mmsg.what = MSG_UPDATE_NUM_SUC; 					
					mmsg.obj = m_RegisterMobilePhoneNumUpdateRsp.getRegisterMobilePhoneNum();
					Constants.EzvizRegisterNum = m_RegisterMobilePhoneNumUpdateRsp.getRegisterMobilePhoneNum();
					
		    }else{
			 mmsg.what = MSG_UPDATE_NUM_FAIL;
		    
		    }
			mHandler.sendMessage(mmsg);
			break;
		}
	}
	
}
