/*
 * First step of the lock-registration wizard. It shows a guide page. When the next button is
 * tapped, it forwards the Device it received under the extra key SETTINGSUBDOORLOCK_PASS_DATE1 to
 * SettingSubDoorLockLoad2Activity under the same key. The back icon and the back label both go
 * through onBackPressed.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordavia.home.db.model.Device;

public class SettingSubDoorLockLoad1Activity extends Activity implements OnClickListener {
	/**
	 * The Device of the lock being set up; it is read once in onCreate and only relayed, as this
	 * screen never inspects its contents.
	 */
	Device Devicelock;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_door_lock_load1);
		RelativeLayout relativeLayoutTop=(RelativeLayout)findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack=(ImageButton)relativeLayoutTop.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);
		TextView txtwithback=(TextView)relativeLayoutTop.findViewById(R.id.txtwithback);
		txtwithback.setText(getResources().getString(R.string.back));
		txtwithback.setOnClickListener(this);
		TextView txtViewcenter=(TextView)relativeLayoutTop.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter.setText(getResources().getString(R.string.load_lock_guid));
		
		Devicelock=(Device)getIntent().getSerializableExtra("SETTINGSUBDOORLOCK_PASS_DATE1");
		
		Button lock_load_button_next=(Button)findViewById(R.id.lock_load_button_next);
		lock_load_button_next.setOnClickListener(this);

		// Registers this screen with ExitActivitys, as every step of the wizard does in onCreate.
		ExitActivitys.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The image button and the text label share one branch, so both behave like the system
		// back key.
		case R.id.imgBtnBack:
		case R.id.txtwithback:{
			onBackPressed();
			break;
		}
		case R.id.lock_load_button_next:
		{
			Intent intent=new Intent(SettingSubDoorLockLoad1Activity.this,SettingSubDoorLockLoad2Activity.class);
			Bundle bundle=new Bundle();
			// Keeps the same key it was read with, because SettingSubDoorLockLoad2Activity reads
			// the Device back with SETTINGSUBDOORLOCK_PASS_DATE1.
			bundle.putSerializable("SETTINGSUBDOORLOCK_PASS_DATE1", Devicelock);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		default:break;
		}
	}
}
