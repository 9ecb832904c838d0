/*
 * A scene/device button that shows a pressed background from finger down until up or cancel, then
 * hands every event to the parent LinearLayout for normal click handling. setOpenorclose picks the
 * image id rsid or rsid + 1 from isonoroff.
 */
package com.syderix.youwu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tordavia.home.homeengine.model.DeviceAdvance;
import com.syderix.youwu.R;

/** 设备灯光开关布局 */
public class ButtonforDevicelightSwitch extends ButtonforSenceAndDevice {
public DeviceAdvance m_DeviceAdvance = null;
public boolean isonoroff;
	public ButtonforDevicelightSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	// Masking strips the pointer index, so multi-touch pointer actions match their case labels.
	int action = event.getAction() & MotionEvent.ACTION_MASK;

	switch (action) {
	case MotionEvent.ACTION_DOWN:
		setBackground(getResources().getDrawable(
				R.drawable.image_button_for_sence_and_device_pre));
		break;
	case MotionEvent.ACTION_MOVE:
	// Moving the finger keeps the pressed background, so the pressed look lasts until the
	// finger is lifted or the touch is cancelled.
		break;
	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_CANCEL:
		setBackground(getResources().getDrawable(
				R.drawable.image_button_for_sence_and_device));
		break;
	case MotionEvent.ACTION_POINTER_DOWN:

		break;
	case MotionEvent.ACTION_POINTER_UP:
		break;
	default:
	}
	// The parent still sees every event, so click listeners keep working.
	return super.onTouchEvent(event);
	}
	/**
	 * Shows rsid when off and the resource id one above rsid when on, so setImageResources must
	 * have set rsid first.
	 */
	public void setOpenorclose(){
		if (!isonoroff) {
			imgView.setImageResource(rsid);
		} else {
			imgView.setImageResource(rsid + 1);
		}
	}
}
