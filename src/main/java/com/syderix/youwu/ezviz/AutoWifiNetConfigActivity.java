package com.syderix.youwu.ezviz;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syderix.youwu.R;
import com.syderix.youwu.SettingSubSetCameraLocation;
import com.syderix.youwu.util.Utils;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;

/**
 * Wi-Fi step of adding a camera: the network name (the phone's current one to start with) and its
 * password for the camera. Next binds the camera ("serialNo") to the cloud account once it is on the
 * network, then goes on to its location, with every extra this screen was given.
 */
public class AutoWifiNetConfigActivity extends RootActivity implements View.OnClickListener {

	private EditText ssid;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout body = Utils.titledColumn(this, getString(R.string.auto_wifi_cer_config_title));

		ssid = new EditText(this);
		ssid.setHint(R.string.wifi_name);
		ssid.setSingleLine(true);
		ssid.setText(currentSsid());
		body.addView(ssid);

		password = new EditText(this);
		password.setHint(R.string.wifi_pwd);
		password.setSingleLine(true);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		body.addView(password);

		Button next = new Button(this);
		next.setText(R.string.next_button_txt);
		next.setOnClickListener(this);
		body.addView(next);
		setContentView(body);
	}

	/** The Wi-Fi network the phone is on, or "". */
	private String currentSsid() {
		WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
		String name = info != null ? info.getSSID() : null;
		if (name == null || name.equals(WifiManager.UNKNOWN_SSID))
			return "";
		if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\""))
			name = name.substring(1, name.length() - 1);
		return name;
	}

	@Override
	public void onClick(View v) {
		String name = ssid.getText().toString().trim();
		if (name.isEmpty()) {
			Toast.makeText(this, R.string.unknow_ssid, Toast.LENGTH_SHORT).show();
			return;
		}
		final String serialNo = getIntent().getStringExtra("serialNo");
		new Thread(new Runnable() {
			public void run() {
				boolean added;
				try {
					added = EZOpenSDK.getInstance().addDevice(serialNo);
				} catch (BaseException e) {
					added = false;
				}
				final boolean ok = added;
				runOnUiThread(new Runnable() {
					public void run() {
						if (!ok) {
							Toast.makeText(AutoWifiNetConfigActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(AutoWifiNetConfigActivity.this, SettingSubSetCameraLocation.class);
						intent.putExtras(getIntent());
						startActivity(intent);
						finish();
					}
				});
			}
		}).start();
	}
}
