/*
 * Records a new unlock pattern in two draws: the first draw is kept, the second must match it, and
 * a match is saved to the LOCK preferences under LOCK_KEY. onPatternDetected reacts to each
 * finished drawing, sets step and calls updateView, which applies the view and title for that
 * step. After saving, the screen moves on to SmartHomeHAS2 when started from login, or back to
 * SettingLoginActivity otherwise; a mismatch starts over from the first draw.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syderix.youwu.model.LockPatternView;
import com.syderix.youwu.model.LockPatternView.Cell;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for drawing and confirming a new lock pattern.
 */
public class LockSetupActivity extends Activity implements
		LockPatternView.OnPatternListener, OnClickListener {

	private static final int STEP_1 = 1; // draw pattern
	private static final int STEP_2 = 2; // confirm pattern
	private static final int STEP_3 = 3; // draw pattern confirmed
	private static final int STEP_4 = 4; // pattern confirmed
	private static final String TAG = "LockSetupActivity";
	private LockPatternView lockPatternView;

	private int mode;

	/* cache */
	private List<LockPatternView.Cell> choosePattern;
	/**
	 * Set in onPatternDetected just before STEP_4, where it decides between saving and starting
	 * over.
	 */
	private boolean confirm = false;
	private int step;

	// header 部分变量
	private TextView txttitle;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_setup);

		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		lockPatternView.setOnPatternListener(this);

		Intent aintent = getIntent();
		// Mode decides where the screen goes after saving; a missing extra counts as FROM_LOGIN.
		mode = aintent
				.getIntExtra("PASS_DATE_TO_LOCK_SETP", LockActivity.FROM_LOGIN);

		RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayoutTop);
		// show back button & title
		ImageButton imgBtnBack = (ImageButton) relativeLayoutTop
				.findViewById(R.id.imgBtnBack);
		imgBtnBack.setOnClickListener(this);
		TextView txtwithback = (TextView) relativeLayoutTop
				.findViewById(R.id.txtwithback);
		txtwithback.setText(getResources().getString(R.string.back));
		txtwithback.setOnClickListener(this);
		TextView txtViewcenter = (TextView) relativeLayoutTop
				.findViewById(R.id.txtViewcenter);
		txtViewcenter.setVisibility(View.VISIBLE);

		txtViewcenter.setText(getResources().getString(
				R.string.graphical_password_set));
		txttitle = (TextView) findViewById(R.id.lock_pattern_title);

		step = STEP_1;
		updateView();
	}

	/**
	 * update current layout depending on STEP
	 */
	private void updateView() {
		switch (step) {
		// this is the first stage where user has to choose the pattern for the
		// lock
		case STEP_1:
			// Resets all cached state so the next drawing is recorded as a new first pattern.
			choosePattern = null;
			confirm = false;
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			txttitle.setText(R.string.lockpattern_short_title);
			break;
		case STEP_2:
			// STEP_2 never stays current: it moves straight to STEP_3, whose update clears and
			// re-enables the grid, and the confirm title is set after that call so it is the one
			// shown.
			lockPatternView.disableInput();
			step = STEP_3;
			updateView();
			txttitle.setText(R.string.lockpattern_confirm);
			break;
		// user has to confirm the pattern he chose, previously
		case STEP_3:
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			break;
		// this is the stage where we check if pattern is confirmed or not and
		// give result consequently
		case STEP_4:
			if (confirm) {
				lockPatternView.disableInput();
				SharedPreferences sp = getSharedPreferences("LOCK", MODE_PRIVATE);
				// commit writes the pattern synchronously, so it is stored before the next screen
				// starts.
				sp.edit()
						.putString("LOCK_KEY",
								LockPatternView.patternToString(choosePattern))
						.commit();

				Intent intent = null;
				// From login the app goes on to SmartHomeHAS2; from settings SettingLoginActivity
				// is reopened with extra 1. Both clear the activities above the target.
				if (mode == LockActivity.FROM_LOGIN) {
					intent = new Intent(LockSetupActivity.this,
							SmartHomeHAS2.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else {
					intent = new Intent(LockSetupActivity.this,
							SettingLoginActivity.class);
					intent.putExtra("PASS_DATE_TO_STTING_LOGINACTIVITY", 1);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(intent);
				finish();
			} else {
				// The reset below stays in this method rather than going through STEP_1 in
				// updateView, which would replace this error title with the first-draw title.
				txttitle.setText(R.string.lockpattern_error);
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				// reset cache
				step = STEP_1;
				choosePattern = null;
				confirm = false;
				lockPatternView.clearPattern();
				lockPatternView.enableInput();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgBtnBack:
		case R.id.txtwithback:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onPatternStart() {
		Log.d(TAG, "onPatternStart");
	}

	@Override
	public void onPatternCleared() {
		Log.d(TAG, "onPatternCleared");
	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {
		Log.d(TAG, "onPatternCellAdded");
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		Log.d(TAG, "onPatternDetected");
		// The pattern should at least have 4 cells to be valid
		if (pattern.size() < 4) {
			// A drawing shorter than 4 cells neither records nor confirms: step and choosePattern
			// stay as they were, so the user redraws at the same stage.
			txttitle.setText(R.string.lockpattern_recording_incorrect_too_short);
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		} else {
			// check for equal patterns
			if (choosePattern == null) {
				// choosePattern is null until the first valid drawing, so this branch records the
				// first pattern; copying keeps it apart from the list passed in.
				choosePattern = new ArrayList<Cell>(pattern);
				Log.d(TAG, "first pattern recorded");
				step = STEP_2;
				updateView();
			} else {
				Log.d(TAG, "checking confirmation pattern");
				// Order matters: List.equals compares cell by cell, so the same cells in another
				// order count as a mismatch.
				if (choosePattern.equals(pattern)) {
					Log.d(TAG, "pattern confirmed");
					confirm = true;
				} else {
					confirm = false;
				}
				step = STEP_4;
				updateView();
			}
		}
	}
}
