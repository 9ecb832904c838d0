/*
 * Shows the device reset tip, one step of camera Wi-Fi setup, with a title bar and a Next button.
 * Back, by icon or by text, closes the screen. Next opens AutoWifiNetConfigActivity and passes
 * this screen's extras along.
 */
package com.syderix.youwu.ezviz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syderix.youwu.R;

/**
 * Wifi自动配置：设备重置提示
 * 
 */
public class AutoWifiResetActivity extends RootActivity implements
		View.OnClickListener {

	private TextView topTip;

	private View btnNext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_wifi_reset);
		initTitle();
		initUI();
		

	}
	private void initTitle() {
		ImageButton   imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
		TextView  txtwithback = (TextView) findViewById(R.id.txtwithback);
		TextView  txtViewcenter = (TextView) findViewById(R.id.txtViewcenter);
		
			imgBtnBack.setVisibility(View.VISIBLE);
			txtwithback.setVisibility(View.VISIBLE);
			txtViewcenter.setVisibility(View.VISIBLE);
			txtwithback.setText(R.string.back);
			imgBtnBack.setOnClickListener(this);
			txtwithback.setOnClickListener(this);
			txtwithback.setText(R.string.back);
			txtViewcenter.setText(R.string.camera_add_title);
			// Opaque white, since the alpha byte is ff.
			txtViewcenter.setTextColor(0xffffffff);
		}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initUI() {
		topTip = ((TextView) findViewById(R.id.topTip));
		btnNext = findViewById(R.id.btnNext);
		topTip.setText(R.string.device_reset_tip);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		// Falls through, so the back icon and the back text behave the same.
		case R.id.txtwithback:
			finish();
			break;
		case R.id.btnNext:
			Intent intent = new Intent(AutoWifiResetActivity.this, AutoWifiNetConfigActivity.class);
			// Copies every extra of the intent that opened this screen, so data given to the setup
			// flow reaches the next step.
			intent.putExtras(getIntent());
			startActivity(intent);
			// Finishing here keeps this tip out of the back stack, so Back from the next step
			// skips it.
			finish();
			break;
		default:
			 break;
		}
	}
}
