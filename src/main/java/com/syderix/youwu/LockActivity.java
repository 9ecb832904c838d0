/*
 * Checks a drawn unlock pattern against the one saved in the LOCK preferences, for two callers
 * told apart by the PASS_DATE_TO_LOCK_SETP extra. From login, a match returns RESULT_OK and back
 * returns RESULT_CANCELED to the caller; from settings, a match opens LockSetupActivity to draw a
 * new pattern and back reopens SettingLoginActivity. With no saved pattern the screen finishes at
 * once.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syderix.youwu.model.LockPatternView;
import com.syderix.youwu.model.LockPatternView.Cell;

import java.util.List;

public class LockActivity extends Activity implements
		LockPatternView.OnPatternListener, OnClickListener {
	private static final String TAG = "LockActivity";
	private LockPatternView lockPatternView;
	/**
	 * Saved pattern decoded in onCreate; a drawn pattern must equal it to pass.
	 */
	private List<Cell> lockPattern;
	private TextView txttitle;
	/**
	 * pass date
	 */
	public static final int FROM_LOGIN = 0x00;
	/**
	 * Together with FROM_LOGIN, the values of the PASS_DATE_TO_LOCK_SETP extra, also read by
	 * LockSetupActivity; a missing extra counts as FROM_LOGIN.
	 */
	public static final int FROM_SETTING = 0x01;

	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent aintent = getIntent();
		mode = aintent
				.getIntExtra("PASS_DATE_TO_LOCK_SETP", LockActivity.FROM_LOGIN);

		SharedPreferences sp = getSharedPreferences("LOCK", MODE_PRIVATE);
		final String saveLockStr = sp.getString("LOCK_KEY", null);
		// No pattern saved yet: the activity finishes before any layout is set, so none of the
		// views or listeners exist.
		if (saveLockStr == null) {
			finish();
		} else {
			lockPattern = LockPatternView.stringToPattern(saveLockStr);

			setContentView(R.layout.activity_lock);
			lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
			lockPatternView.setOnPatternListener(this);

			RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
			// show back button & title
			ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
					.findViewById(R.id.imgBtnBack);
			imgBtnBack.setOnClickListener(this);
			TextView txtwithback = (TextView) relativeLayoutTop
					.findViewById(R.id.txtwithback);
			txtwithback.setText(getResources().getString(R.string.settinglogin));
			txtwithback.setOnClickListener(this);
			TextView txtViewcenter = (TextView) relativeLayoutTop
					.findViewById(R.id.txtViewcenter);
			txtViewcenter.setVisibility(View.VISIBLE);

			txtViewcenter.setText(getResources().getString(
					R.string.graphical_password_set));
			txttitle = (TextView) findViewById(R.id.txttitle);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean statu = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Same exit as the header back button in onClick: from login the caller gets
			// RESULT_CANCELED, otherwise SettingLoginActivity is brought up with extra 0 and the
			// activities above it cleared.
			if (mode == LockActivity.FROM_LOGIN) {
				Intent aintent = new Intent(this, LoginProcessActivity.class);
				setResult(RESULT_CANCELED, aintent);
			} else {
				Intent aintent = new Intent(this, SettingLoginActivity.class);
				aintent.putExtra("PASS_DATE_TO_STTING_LOGINACTIVITY", 0);
				aintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(aintent);
			}
			LockActivity.this.finish();
			// Returning true consumes the back key so the default back handling does not also run.
			return true;
		} else {
			statu = super.onKeyDown(keyCode, event);
		}
		return statu;
	}

	public void onPatternStart() {
		Log.d(TAG, "onPatternStart");
	}

	public void onPatternCleared() {
		Log.d(TAG, "onPatternCleared");
	}

	public void onPatternCellAdded(List<Cell> pattern) {
		Log.d(TAG, "onPatternCellAdded");
	}

	public void onPatternDetected(List<Cell> pattern) {
		Log.d(TAG, "onPatternDetected");
		// List.equals compares in order, cell by cell, so the same cells drawn in another order do
		// not match.
		if (pattern.equals(lockPattern)) {
			if (mode == LockActivity.FROM_LOGIN) {
				Intent aintent = new Intent(this, SmartHomeHAS2.class);
				// From login, the match is reported to the caller as RESULT_OK.
				setResult(RESULT_OK, aintent);
			} else {
				Intent intent = new Intent(this, LockSetupActivity.class);
				// From settings, a match leads to drawing a new pattern, with LockSetupActivity
				// told it was opened from settings.
				intent.putExtra("PASS_DATE_TO_LOCK_SETP",
						LockActivity.FROM_SETTING);
				startActivity(intent);
			}
			LockActivity.this.finish();
		} else {
			// A mismatch keeps the screen open, marks the drawing wrong and shows the error title
			// so the user can draw again.
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			txttitle.setText(R.string.lockpattern_error);
		}
	}

	// header 部分start

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtnBack:
		case R.id.txtwithback:

			if (mode == LockActivity.FROM_LOGIN) {
				Intent aintent = new Intent(this, LoginProcessActivity.class);
				setResult(RESULT_CANCELED, aintent);
			} else {
				Intent aintent = new Intent(this, SettingLoginActivity.class);
				aintent.putExtra("PASS_DATE_TO_STTING_LOGINACTIVITY", 0);
				aintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(aintent);
			}
			LockActivity.this.finish();
			break;
		}
	}

	// header 部分end
}
