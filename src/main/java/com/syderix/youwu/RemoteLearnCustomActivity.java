/*
 * Lets the user name a custom remote key and then learn its infrared code. The first layout takes
 * the name. Its button swaps in the learning layout, re-finds the title and button, and gives the
 * new button a listener that starts the base class's timeout and progress messages and calls
 * Infrared_study with the base class's device, key value and device type. The step flag records
 * which stage is showing.
 */
package com.syderix.youwu;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syderix.youwu.service.HomeService;

import net.tsz.afinal.annotation.view.ViewInject;

public class RemoteLearnCustomActivity extends BaseDevcieLearnSubSetpActivity {

	@ViewInject(id = R.id.setting_layout1)
	RelativeLayout setting_layout1;

	TextView setting_text_tile;

	@ViewInject(id = R.id.button_name_edit)
	EditText button_name_edit;

	@ViewInject(id = R.id.setting_button)
	Button setting_button;

	@ViewInject(id = R.id.imgBtnBack)
	ImageView imgBtnBack;
	/**
	 * Stays 0 while the name is being entered and becomes 1 once the learning layout is shown.
	 */
	int step = 0;
	String keyname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_custom);
		setting_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (step == 0) {
					keyname = button_name_edit.getText().toString();
					// Replacing the content view drops the first layout's views, so the title and
					// button below are looked up again in the new layout.
					setContentView(R.layout.activity_device_air_conditioner_sub_switch_learn);
					step = 1;
					setting_text_tile=(TextView)findViewById(R.id.setting_text_tile);
					setting_button=(Button)findViewById(R.id.setting_button);
					imgBtnBack.setOnClickListener(RemoteLearnCustomActivity.this);
					setting_button.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Queues the timeout after TIMER (15 s) and the countdown at once,
							// then starts learning; handler, keyvalue and deviceType come from the
							// base class.
							handler.sendEmptyMessageDelayed(MESSAGE_TIMER_OUT, TIMER);
							handler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESSBAR);
							HomeService.homeControlEngine.Infrared_study(m_device.m_device, keyvalue, keyname, deviceType);
						}
					});
					// The title is built as part one, the entered name, then part two.
					setting_text_tile
							.setText(getResources()
									.getString(
											R.string.device_air_conditioner_sub_switch_learn_title_part1)
									+ keyname
									+ getResources()
											.getString(
													R.string.device_air_conditioner_sub_switch_learn_title_part2));
				}
			}
		});
		
		// During the naming stage the back arrow simply closes the screen.
		imgBtnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
