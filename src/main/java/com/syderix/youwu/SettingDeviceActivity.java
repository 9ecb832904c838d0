/*
 * Settings screen whose rows open sub-settings screens, plus one toggle that mirrors a save switch
 * held by the media server. onCreate asks the server for the current switch state with storecheck;
 * replies come back through onMessageReceive, which extracts a tag value with a regular expression
 * and posts a message to handler so the flag and icon are updated on the main thread. Tapping the
 * toggle flips savemSwitch and its icon at once and sends storeset; only an "oversize" reply turns
 * it back off, with a toast. The camera row opens a register screen or a camera list depending on
 * the cloud engine's connection and the stored token.
 */
package com.syderix.youwu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavia.ezvizcloud.EzvizcloudEngine;
import com.tordavia.media.MessageEventArg;
import com.syderix.youwu.common.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

public class SettingDeviceActivity extends BaseMediaActivity {
	/**
	 * What-codes for handler: one carries the reported switch state in msg.obj, the other forces
	 * the switch off after an oversize reply.
	 */
	protected static final int UPDATE_SAVE_SWITCH = 0;
	private static final int MEDIA_SERVER_OVERSIZE = 1;
	
	@ViewInject(id = R.id.imgBtnsetting_device3)
	ImageButton imgBtnsetting_device3;
	
	@ViewInject(id = R.id.setting_device_linearLayout1)
	LinearLayout setting_device_linearLayout1;
	@ViewInject(id = R.id.setting_device_linearLayout2)
	LinearLayout setting_device_linearLayout2;
	@ViewInject(id = R.id.setting_device_linearLayout4)
	LinearLayout setting_device_linearLayout4;
	@ViewInject(id = R.id.setting_device_linearLayout5)
	LinearLayout setting_device_linearLayout5;
	@ViewInject(id = R.id.setting_device_linearLayout6)
	LinearLayout setting_device_linearLayout6;
	@ViewInject(id = R.id.setting_device_linearLayout7)
	LinearLayout setting_device_linearLayout7;
	@ViewInject(id = R.id.setting_device_linearLayout8)
	LinearLayout setting_device_linearLayout8;
	
	/**
	 * Shared by the toggle listener and handler, both on the main thread; it stays false until the
	 * storecheck reply arrives.
	 */
	Boolean savemSwitch = false;
	private Context mContext;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon and the title text share one action.
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_device);
		mContext=this;
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);
		TextView txtwithback = (TextView) relativeLayoutTop.findViewById(R.id.txtwithback);
		txtwithback.setText(getResources().getString(R.string.setting));
		txtwithback.setOnClickListener(this);
		TextView txtViewcenter = (TextView) relativeLayoutTop.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter.setText(getResources().getString(R.string.settingdevice));
		
		// Sent once per creation; the toggle shows "off" until its reply is handled.
		mediaServerEngine.storecheck();
		
		setting_device_linearLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingDeviceActivity.this, SettingSubDeviceSetpActivity.class);
				startActivity(intent );
			}
		});
		
		setting_device_linearLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingDeviceActivity.this, SettingSubDoorLockActivity.class);
				startActivity(intent );
			}
		});
		
		imgBtnsetting_device3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The icon changes before the server confirms; a failed set other than "oversize"
				// leaves it showing the new value.
				savemSwitch = !savemSwitch;
				
				imgBtnsetting_device3Switch();
				
				mediaServerEngine.storeset(savemSwitch);

			}
		});
		
		setting_device_linearLayout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingDeviceActivity.this, SettingSubWifi1SetActivity.class);
				startActivity(intent );
			}
		});
		
		setting_device_linearLayout5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingDeviceActivity.this, SettingSubRgbLightGroupList.class);
				startActivity(intent );
			}
		});
		
		setting_device_linearLayout6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingDeviceActivity.this, SettingSubBluetoothSetActivity.class);
				startActivity(intent );
			}
		});
		
		setting_device_linearLayout7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingDeviceActivity.this, SettingSubFourKeyZigbeeRCEActivity.class);
				startActivity(intent );
			}
		});
		
		setting_device_linearLayout8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EzvizcloudEngine ezvizengine = EzvizcloudEngine.getInstance();
				// Without a cloud connection only a toast is shown; when connected, a null token
				// leads to registration and any token to the camera list.
				if (ezvizengine.isConnect()){
					if (Constants.EzvizToken == null) {
						Intent intent = new Intent(SettingDeviceActivity.this, SettingSubEzvizRegisterActivity.class);
						startActivity(intent );
					} else {
						Intent intent = new Intent(SettingDeviceActivity.this, SettingSubCameraListActivity.class);
						startActivity(intent );
					}
				} else {
					Toast.makeText(mContext, R.string.not_connect_ezviz_server, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void imgBtnsetting_device3Switch(){
		if(savemSwitch){
			imgBtnsetting_device3.setImageResource(R.drawable.settings_radio_open);
		}else {
			imgBtnsetting_device3.setImageResource(R.drawable.settings_radio_close);
		}
	}

	// 在主线程更新保存开关状态
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
				case UPDATE_SAVE_SWITCH:
					// msg.obj is always a Boolean here, set in onMessageReceive.
					savemSwitch = (Boolean) msg.obj;
					
					imgBtnsetting_device3Switch();
					break;
				case MEDIA_SERVER_OVERSIZE:
					savemSwitch = false;
					
					imgBtnsetting_device3Switch();
					
					// Uses mContext, set in onCreate, so a message handled before onCreate would
					// have no context.
					Toast.makeText(mContext, R.string.oversize, Toast.LENGTH_SHORT).show();
				
				default:
					break;
			}
		
			
		}
	};

	
	@Override
	public void onMessageReceive(MessageEventArg arg) {
		switch(arg.messageBound.getMessageType()){
			case storecheck:{
				Message msg = handler.obtainMessage();
				
				/**
				 * 如果返回的不是正常的保存状态消息，则设置为false保存模式
				*/
				String storecheckMessage = arg.messageBound.getReceiveMessage().getMessage();
				String storecheckState = null;
		
				// The loop keeps the last FLAG match, e.g. "<FLAG>on</FLAG>" yields "on" and turns
				// the switch on; a missing tag or any other word reports false.
				Pattern pState = Pattern.compile("<FLAG>(\\w+)</FLAG>");		
				Matcher mState = pState.matcher(storecheckMessage);
				while(mState.find()){
					storecheckState = mState.group(1);				
				}
				
				msg.what = UPDATE_SAVE_SWITCH;
				
				if (storecheckState == null) {
					msg.obj = false;
				} else if(storecheckState.equals("on")){
					msg.obj = true;
				}else {
					msg.obj = false;
				}
				
				
					
				handler.sendMessage(msg);
				break;
			}
			case storeset:{
				/**
				 * <STATE>oversize</STATE>为超出范围消息
				*/
				String storesetMessage = arg.messageBound.getReceiveMessage().getMessage();
				// Starting from the string "null" rather than null lets the equals check below run
				// when no STATE tag is present.
				String state = "null";
		
				Pattern pState = Pattern.compile("<STATE>(\\w+)</STATE>");		
				Matcher mState = pState.matcher(storesetMessage);
				while(mState.find()){
					state = mState.group(1);				
				}
				
				// Only "oversize" is acted on; any other state is ignored and the switch keeps its
				// local value.
				if (state.equals("oversize")) {
					handler.sendEmptyMessage(MEDIA_SERVER_OVERSIZE);
				}
				
				
				break;
			}
		}
	}
	
	
	
	
	
}
