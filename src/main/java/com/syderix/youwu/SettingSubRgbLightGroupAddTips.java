/*
 * Shows the introduction screen of the RGB light group wizard, with a white title and a back
 * label, and opens SettingSubRgbLightGroupAdd1 when next is pressed. In onCreate it registers with
 * ExitActivitys, as step one also does, for the exit calls made from step two.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class SettingSubRgbLightGroupAddTips extends Activity implements
		View.OnClickListener {
	TextView txtViewcenter, txtwithback;
	ImageButton imgBtnBack;
	Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitActivitys.getInstance().addActivity(this);
		setContentView(R.layout.activity_setting_sub_rgblight_group_addtips);
		init();
	}

	private void init() {
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		txtwithback = (TextView) findViewById(R.id.txtwithback);
		txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
		next = (Button) findViewById(R.id.next);
		imgBtnBack.setOnClickListener(this);
		txtwithback.setOnClickListener(this);
		next.setOnClickListener(this);

		txtwithback.setText(R.string.back);
		txtwithback.setVisibility(View.VISIBLE);
		txtwithback.setTextColor(Color.WHITE);
		
		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter.setTextColor(Color.WHITE);
		txtViewcenter.setText(R.string.setting_rgblight_addtitle);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
			finish();
			break;
		case R.id.next:
			// This screen is not finished on next, so backing out of step one returns here.
			Intent intent = new Intent(this,SettingSubRgbLightGroupAdd1.class);
			startActivity(intent);
			break;
		}
	}
}
