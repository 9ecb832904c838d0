package com.syderix.youwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syderix.youwu.ezviz.AutoWifiResetActivity;
import com.syderix.youwu.util.Utils;

/**
 * First step of adding a camera: its serial number, typed or scanned from the camera's QR label.
 * Next opens the reset tip (then Wi-Fi set-up and location) with the serial as "serialNo", in
 * place of this screen.
 */
public class SettingSubCameraAddGuide extends Activity implements View.OnClickListener {
	private static final int SCAN_REQUEST_CODE = 1;

	private EditText serial;
	private Button scan;
	private Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout body = Utils.titledColumn(this, getString(R.string.camera_add_guide));

		serial = new EditText(this);
		serial.setHint(R.string.serial_add_hint);
		serial.setSingleLine(true);
		body.addView(serial);

		scan = new Button(this);
		scan.setText(R.string.scan_qr_code);
		scan.setOnClickListener(this);
		body.addView(scan);

		next = new Button(this);
		next.setText(R.string.next_button_txt);
		next.setOnClickListener(this);
		body.addView(next);
		setContentView(body);
	}

	@Override
	public void onClick(View v) {
		if (v == scan) {
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("title", getString(R.string.camera_add_guide));
			startActivityForResult(intent, SCAN_REQUEST_CODE);
		} else if (v == next) {
			String serialNo = serial.getText().toString().trim();
			if (serialNo.isEmpty()) {
				Toast.makeText(this, R.string.serial_number_is_null, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(this, AutoWifiResetActivity.class);
			intent.putExtra("serialNo", serialNo);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a manual-entry answer leaves the field for typing
		if (requestCode == SCAN_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			String result = data.getStringExtra("result");
			if (result != null && !"input_qrcode".equals(result))
				serial.setText(result.trim());
		}
	}
}
