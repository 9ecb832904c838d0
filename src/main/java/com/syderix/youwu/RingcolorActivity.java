/*
 * Reads the light colour parameter table through its DAO and closes the database before showing
 * the ring-colour layout. Any touch-down or back press returns rgbnow under the extra rgbValue
 * with RESULT_OK and then finishes.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tordavia.home.db.dao.LightColorParameterDao;
import com.tordavia.home.db.model.Device;

public class RingcolorActivity extends Activity {

	public int rgbnow;
	public Device m_device;

	public int[] arrColorRgb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_device = (Device) getIntent().getSerializableExtra(
				"DEVICE_THREE_STATE_PASS_DATE");
		LightColorParameterDao ColorParameterDao = new LightColorParameterDao(
				this);
		// The DAO is opened only to load this array and is closed straight afterwards.
		arrColorRgb = ColorParameterDao.getLightColorParameter();
		ColorParameterDao.closeDB();
		setContentView(R.layout.activity_ring_color);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// A touch-down is treated like back, so the screen closes on the first touch and returns
		// the current value.
		case MotionEvent.ACTION_DOWN:
			onBackPressed();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		Intent it = new Intent();
		it.putExtra("rgbValue", rgbnow);
		setResult(Activity.RESULT_OK, it);
		finish();
	}

}
