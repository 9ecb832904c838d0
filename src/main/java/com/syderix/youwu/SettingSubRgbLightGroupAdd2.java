/*
 * Confirms a newly added RGB light group by showing the name-room-type text that
 * SettingSubRgbLightGroupAdd1 passes as the GroupInfo extra. Back, the back label and "add again"
 * only finish this screen, which returns to step one, whose onResume clears its form. Next calls
 * exit on ExitActivitys twice before finishing.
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

public class SettingSubRgbLightGroupAdd2 extends Activity implements View.OnClickListener {
	TextView txtViewcenter, txtwithback,rgb_setup_title2,add_again;
	ImageButton imgBtnBack;
	Button next;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_rgblight_group_add2);
		init();
	}
	private void init() {
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		txtwithback = (TextView) findViewById(R.id.txtwithback);
		txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
		next = (Button) findViewById(R.id.next);
		add_again = (TextView) findViewById(R.id.add_again);
		rgb_setup_title2 = (TextView) findViewById(R.id.rgb_setup_title2);
		
		imgBtnBack.setOnClickListener(this);
		txtwithback.setOnClickListener(this);
		next.setOnClickListener(this);
		add_again.setOnClickListener(this);
		
		txtViewcenter.setVisibility(View.VISIBLE);
		txtViewcenter.setTextColor(Color.WHITE);
		txtViewcenter.setText(R.string.setting_rgblight_addtitle);
		Intent intent = this.getIntent();
		// The name-room-type text built by step one fills the format argument of the title
		// resource.
		rgb_setup_title2.setText(getString(R.string.setting_rgblight_add2_title2,intent.getStringExtra("GroupInfo")));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.add_again:
		case R.id.txtwithback:
			finish();
			break;
		case R.id.next:
			// Unlike the other two screens, this one never registers with ExitActivitys, so it
			// finishes itself after the exit calls.
			ExitActivitys.getInstance().exit();
			ExitActivitys.getInstance().exit();
			finish();
			break;
		}
	}
}
