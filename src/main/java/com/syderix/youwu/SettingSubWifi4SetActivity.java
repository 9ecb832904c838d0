/*
 * Success screen of the Wi-Fi setup: it shows the network name and password the user entered in
 * step three, read from that screen's static fields. Back, the title text and "last" finish this
 * screen only, while "next" calls ExitActivitys.exit() four times.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class SettingSubWifi4SetActivity extends Activity implements OnClickListener {
	ImageButton imgBtnBack;
	TextView txtwithback;
	TextView txtViewcenter;
	Button next;
	Button last;
	TextView wifi_name;
	TextView wifi_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_sub_wifi4);
		ExitActivitys.getInstance().addActivity(this);

		this.imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		this.txtwithback = (TextView) findViewById(R.id.txtwithback);
		this.txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
		this.wifi_name = (TextView) findViewById(R.id.wifi_name);
		this.wifi_pwd = (TextView) findViewById(R.id.wifi_pwd);
		this.next = (Button) findViewById(R.id.next);
		this.last = (Button) findViewById(R.id.last);
		this.imgBtnBack.setOnClickListener(this);
		this.txtwithback.setOnClickListener(this);
		this.next.setOnClickListener(this);
		this.last.setOnClickListener(this);
		// These values are set when "next" is pressed in step three. They are null if that never
		// happened, for example when this screen is reached in some other way.
		this.wifi_name.setText(SettingSubWifi3SetActivity.wifiname);
		this.wifi_pwd.setText(SettingSubWifi3SetActivity.password1);
		this.txtViewcenter.setText(R.string.setting_wifi);
		this.txtViewcenter.setTextColor(getResources().getColor(R.color.white));
		this.txtViewcenter.setVisibility(View.VISIBLE);
		this.txtwithback.setText(R.string.back);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:
		case R.id.last:
			this.finish();
			break;
		case R.id.next:
			// exit() is called four times in a row here, while SettingSubWifi5SetActivity calls it
			// five times for the same purpose. Any change to how many setup screens are stacked
			// must be matched in both places.
			ExitActivitys.getInstance().exit();
			ExitActivitys.getInstance().exit();
			ExitActivitys.getInstance().exit();
			ExitActivitys.getInstance().exit();
			break;
		default:
			break;
		}

	}
}
