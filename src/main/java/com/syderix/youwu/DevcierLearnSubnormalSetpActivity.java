/*
 * Shows the learning screen for one key and starts infrared learning for it. The inherited
 * keyvalue sets both the title and the key name: "PowerOn" and "PowerOff" map to the localized
 * open and close strings, and any other value is shown and sent as is. The setting button queues
 * progress and timeout messages and then calls Infrared_study, and the back button closes the
 * screen.
 */
package com.syderix.youwu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syderix.youwu.service.HomeService;

import net.tsz.afinal.annotation.view.ViewInject;

public class DevcierLearnSubnormalSetpActivity extends BaseDevcieLearnSubSetpActivity {

	
	@ViewInject(id = R.id.imgBtnBack)
	ImageView imgBtnBack;
	
	@ViewInject(id = R.id.setting_button)
	Button setting_button;
	
	@ViewInject(id = R.id.setting_text_setp)
	TextView setting_text_setp;
	
	@ViewInject(id = R.id.setting_text_tile)
	TextView setting_text_tile;
	
	@ViewInject(id = R.id.setting_text)
	TextView setting_text;
	
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_air_conditioner_sub_switch_learn);
	
		// equals is called on keyvalue itself, so keyvalue must be non-null here; the title is
		// always built as part1 + word + part2.
		if(keyvalue.equals("PowerOn") )
		{
			setting_text_tile.setText(this.getResources().getString(R.string.device_air_conditioner_sub_switch_learn_title_part1) + getResources().getString(R.string.open) + this.getResources().getString(R.string.device_air_conditioner_sub_switch_learn_title_part2));
		}
		else if( keyvalue.equals("PowerOff"))
		{
			setting_text_tile.setText(this.getResources().getString(R.string.device_air_conditioner_sub_switch_learn_title_part1) + getResources().getString(R.string.close) + this.getResources().getString(R.string.device_air_conditioner_sub_switch_learn_title_part2));
		}
		else
		{
			// Any other key, for example "Mode", appears raw between the two title parts.
			setting_text_tile.setText(this.getResources().getString(R.string.device_air_conditioner_sub_switch_learn_title_part1) + this.keyvalue + this.getResources().getString(R.string.device_air_conditioner_sub_switch_learn_title_part2));
		}
		
		
		setting_button.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The countdown starts now and the timeout after TIMER (15000 ms), before the study
				// call.
				handler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESSBAR);				
				handler.sendEmptyMessageDelayed(MESSAGE_TIMER_OUT, TIMER);
				
				// The same mapping as the title is worked out again at click time; only the
				// display name is localized, and keyvalue itself still goes to the study call
				// unchanged.
				String keyname;
				if (keyvalue.equals("PowerOn")) {
					keyname = getResources().getString(
							R.string.open);
				} else if (keyvalue.equals("PowerOff")) {
					keyname = getResources().getString(
							R.string.close);
				} else {
					keyname = keyvalue;
				}
				
				HomeService.homeControlEngine.Infrared_study(m_device.m_device, keyvalue, keyname,deviceType);

			}
		});

		
		imgBtnBack.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes this screen; this path never calls Infrared_study.
				finish();
			}
		});
		
	}

}
