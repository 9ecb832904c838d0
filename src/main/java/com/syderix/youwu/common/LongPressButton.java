/*
 * An image button that repeats performLongClick for as long as it is held. A down event posts a
 * runnable that performs a long click and then reposts itself every 300 ms. Lifting, cancel, or
 * moving more than TOUCH_SLOP pixels on either axis from the down point removes that runnable.
 * dispatchTouchEvent consumes every event and never calls super, so the button's own touch and
 * click handling never runs.
 */
package com.syderix.youwu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class LongPressButton extends ImageButton
{
	/**
	 * This is a distance in pixels. For example, a press at (100,100) that moves to (141,100)
	 * differs by 41 on x, which exceeds 40 and stops the repeats.
	 */
	private static final int TOUCH_SLOP = 40;
	private int mLastMotionX, mLastMotionY;
	private boolean isMoved;

	public LongPressButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public boolean dispatchTouchEvent(MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			isMoved = false;
			// post, unlike postDelayed, runs the first long click on the next pass of the message
			// loop, so the first repeat comes without waiting 300 ms.
			post(mLongPressRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isMoved && (Math.abs(mLastMotionX - x) > TOUCH_SLOP
					|| Math.abs(mLastMotionY - y) > TOUCH_SLOP))
			{
				isMoved = true;
				removeCallbacks(mLongPressRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPressRunnable);
			break;
		}
		return true;
	}

	// repeats the long click every 300 ms while the button is held
	private Runnable mLongPressRunnable = new Runnable()
	{
		public void run()
		{
			LongPressButton.this.performLongClick();
			LongPressButton.this.postDelayed(this, 300);
		}
	};
}
