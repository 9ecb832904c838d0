/*
 * Shows the security settings screen: a three-row list that opens sub-screens, and a button that
 * shows and switches the shared alarm device's flag. On each resume the activity registers itself
 * as the device's change listener, asks the device to refresh its state and draws the button from
 * the current flag. Device changes reach the screen as UPDATE_ALARM_SWITCH messages, and the
 * handler redraws the button from the flag it reads again. On pause the listener is cleared. If
 * the engine has no alarmSet or alarmRemove, a dialog closes the screen once the user confirms it.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tordavia.home.homeengine.model.AlarmDevice;
import com.tordavia.home.homeengine.model.BaseHomeDevice;
import com.tordavia.home.homeengine.model.event.OnChangeListener;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingSecurityActivity extends ListActivity implements OnChangeListener , View.OnClickListener{

	/**
	 * Message code that onChange sends and handleMessage uses to redraw the switch.
	 */
	protected static final int UPDATE_ALARM_SWITCH = 0;
	ImageButton imgBtnSecuritySwitch;
	boolean alarmSwitch = false;
	AlarmDevice ad;
	/**
	 * Built with no Looper, so the handler runs on the thread that creates the activity, whatever
	 * thread onChange is called from.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case UPDATE_ALARM_SWITCH:
				// Reads the device flag again instead of trusting the local toggle, so the button
				// always shows the state the device reports.
				alarmSwitch = ad.isFlag();
				securitySwitch();
				break;
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_security);
		initSettingsMenus();
		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack = (ImageButton)relativeLayoutTop.findViewById(R.id.imgBtnBack);
        imgBtnBack.setOnClickListener(this);
        TextView txtwithback = (TextView)relativeLayoutTop.findViewById(R.id.txtwithback);
        txtwithback.setText(getResources().getString(R.string.setting));
        txtwithback.setOnClickListener(this);
        TextView txtViewcenter = (TextView)relativeLayoutTop.findViewById(R.id.txtViewcenter);
        txtViewcenter.setVisibility(View.VISIBLE);
        txtViewcenter.setText(getResources().getString(R.string.title_activity_setting_security_activity));  
        ad = HomeService.homeControlEngine.ad;
        // The dialog does not stop onCreate, so the rest of setup still runs and the screen closes
        // only when the user confirms.
        checkAutoAlarmIsExist();
        imgBtnSecuritySwitch = (ImageButton) findViewById(R.id.imgBtnSecuritySwitch);
        imgBtnSecuritySwitch.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
                 // Only the local value flips here and the image is not redrawn. For example,
                 // false becomes true and switchAlarm(true) is sent, but the button keeps the
                 // closed image until onChange repaints it from ad.isFlag().
                 alarmSwitch = !alarmSwitch;
                 ad.switchAlarm(alarmSwitch);
			}});
	}
	private void initSettingsMenus() {
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, getData(),
				R.layout.system_setting_login_row,
				new String[] { "title" },
				new int[] {R.id.textViewForTitle });
		setListAdapter(simpleAdapter);
		
	}
	private void checkAutoAlarmIsExist() {
		if(HomeService.homeControlEngine.alarmSet == null || HomeService.homeControlEngine.alarmRemove == null) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.security)
			.setMessage(R.string.security_init_fail)
			.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					SettingSecurityActivity.this.finish();
				}
			})
			.show();
		}
	}
	/**
	 * Open image when alarmSwitch is true, closed image otherwise, so the caller must set
	 * alarmSwitch first.
	 */
	private void securitySwitch() {
		if(alarmSwitch) {
			imgBtnSecuritySwitch.setImageResource(R.drawable.settings_radio_open);
		}
		else {
			imgBtnSecuritySwitch.setImageResource(R.drawable.settings_radio_close);
		}
	}

	/**
	 * Takes the first three strings of setting_security_items, so the array needs at least three.
	 * Row order must match the positions handled in onListItemClick.
	 */
	private List<Map<String, Object>> getData() {
		String[] setting_security_items = getResources().getStringArray(R.array.setting_security_items);
				
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("title", setting_security_items[0]);
		list.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("title", setting_security_items[1]);
		list.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("title", setting_security_items[2]);
		list.add(map3);
		

		return list;
		
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Positions 0, 1 and 2 match the rows that getData builds in that order. Any other
		// position does nothing.
		switch(position) {
		case 0: {
			Intent intent = new Intent(this,SettingSubAlramsetActivity.class);
			startActivity(intent);
			break;
		}
		case 1: {
			Intent intent = new Intent(this,SettingSubAlramPhoneActivity.class);
			startActivity(intent);
			break;
		}
		case 2: {
			Intent intent = new Intent(this,SettingSubRoomRealScenceLoginActivity.class);
			startActivity(intent);
			break;
		}
		}
	
	}
	@Override
	public void onChange(BaseHomeDevice bhd) {
		// The flag is already updated; a refresh here would query again on every answer.
		handler.sendEmptyMessage(UPDATE_ALARM_SWITCH);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The listener is held only while the screen is visible, and onPause clears it.
		ad.setOnChangeListener(this);
		ad.refreashState();
		// Paints whatever flag the device holds now. If refreashState answers later, onChange
		// repaints the button.
		alarmSwitch = ad.isFlag();
		securitySwitch();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ad.setOnChangeListener(null);
	}
	@Override
	public void onClick(View v) {
		// The back arrow and its label both act as the system back key.
		switch(v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback: {
			this.onBackPressed();
			break;
		}
		}
	}
	
}
