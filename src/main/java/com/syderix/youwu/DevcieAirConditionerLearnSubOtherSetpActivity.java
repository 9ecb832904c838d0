/*
 * Lets the user pick an air-conditioner mode and a temperature, then starts infrared learning for
 * a key named after both choices. Tapping either row opens a dialog listing a string-array
 * resource, and the chosen entry is written into the matching TextView. The setting button reads
 * whatever those two TextViews show at that moment, queues progress and timeout messages on the
 * inherited handler, and passes the device, keyvalue, the combined name and deviceType to
 * Infrared_study. No step forces a pick first, so pressing the button straight away sends the
 * views' initial text.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syderix.youwu.service.HomeService;

import net.tsz.afinal.annotation.view.ViewInject;

public class DevcieAirConditionerLearnSubOtherSetpActivity extends
		BaseDevcieLearnSubSetpActivity {

	
	@ViewInject(id = R.id.temperature)
	TextView temperature;
	@ViewInject(id = R.id.temperature_model)
	TextView temperature_model;

	@ViewInject(id = R.id.RelativeLayout2 )
	RelativeLayout RelativeLayout2;

	@ViewInject(id = R.id.setting_button )
	Button setting_button;
	@ViewInject(id = R.id.setting_layout1 )
	RelativeLayout setting_layout1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The click listeners below read and write the views of this layout, so the layout is set
		// before any of them is attached.
		setContentView(R.layout.activity_device_air_conditioner_sub_other_learn);
		
		setting_layout1.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The array is final so the item callback can index it; which is the tapped
				// position in this same array, so which 2 shows the third entry.
				final String[] temperature_model_array = getResources().getStringArray(R.array.temperature_model_array);
				AlertDialog.Builder builder = new  AlertDialog.Builder(DevcieAirConditionerLearnSubOtherSetpActivity.this);
				builder.setItems(temperature_model_array, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						temperature_model.setText(temperature_model_array[which]);
					}
					
				});
				// Cancel only closes the dialog, so the mode label keeps its previous text.
				builder.setNegativeButton(DevcieAirConditionerLearnSubOtherSetpActivity.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});		
				builder.create().show();	
			}
		});
		
		
		RelativeLayout2.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The temperature dialog works the same way as the mode dialog, with its own array
				// and target view.
				final String[] temperature_array = getResources().getStringArray(R.array.temperature_array);
				AlertDialog.Builder builder = new  AlertDialog.Builder(DevcieAirConditionerLearnSubOtherSetpActivity.this);
				builder.setItems(temperature_array, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						temperature.setText(temperature_array[which]);
					}
					
				});
				builder.setNegativeButton(DevcieAirConditionerLearnSubOtherSetpActivity.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});		
				builder.create().show();	
			}
		});

		
		setting_button.setOnClickListener( new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The countdown starts now and the timeout is queued TIMER (15000 ms) later. Both
				// go out before the study call.
				handler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESSBAR);				
				handler.sendEmptyMessageDelayed(MESSAGE_TIMER_OUT, TIMER);
				
				// The mode text M and the temperature text T are joined as "M\nT", putting the
				// mode on the first line and the temperature on the second.
				String keyname = temperature_model.getText() + "\n" + temperature.getText();
				// keyvalue goes to the study call unchanged as the key, and the combined text is
				// sent only as its name.
				HomeService.homeControlEngine.Infrared_study(m_device.m_device, keyvalue, keyname,deviceType);
			}
		});
	}

}
