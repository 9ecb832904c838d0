/*
 * Last step of the wizard: a screen with back controls and three choices, each ending the wizard
 * through ExitActivitys. The next button calls exit() with no argument, while setting_layout1 and
 * setting_layout2 call exit with 3 and 2.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingSubDoorLockLoad5Activity extends Activity implements OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_door_lock_load5);
		RelativeLayout relativeLayoutTop=(RelativeLayout)findViewById(R.id.relativeLayoutTop);
		ImageButton imgBtnBack=(ImageButton)relativeLayoutTop.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);
		TextView txtwithback=(TextView)relativeLayoutTop.findViewById(R.id.txtwithback);
		txtwithback.setText(getResources().getString(R.string.back));
		txtwithback.setOnClickListener(this);
		TextView txtViewcenter=(TextView)relativeLayoutTop.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter.setText(getResources().getString(R.string.load_lock_guid));
		
		Button lock_load_next=(Button)findViewById(R.id.lock_load_next);
		lock_load_next.setOnClickListener(this);
		
		RelativeLayout setting_layout1=(RelativeLayout) findViewById(R.id.setting_layout1);
		setting_layout1.setOnClickListener(this);
		
		RelativeLayout setting_layout2=(RelativeLayout) findViewById(R.id.setting_layout2);
		setting_layout2.setOnClickListener(this);
		
		// Added to the same ExitActivitys registry as steps one to four before any exit call below
		// can run.
		ExitActivitys.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imgBtnBack:
		case R.id.txtwithback:{
			onBackPressed();
			break;
		}
		case R.id.setting_layout1:
			ExitActivitys.getInstance().exit(3);
			break;
		case R.id.lock_load_next:
			ExitActivitys.getInstance().exit();
			break;
		case R.id.setting_layout2:
			ExitActivitys.getInstance().exit(2);
			break;
		default:break;
		}
	}
}
