/*
 * A ViewPager that never intercepts touches from its children and declines the down event in its
 * own onTouchEvent. Swipe gestures therefore stay with whichever child handles them, and the pager
 * itself does not start a drag from a down it receives. It also keeps one OnSingleTouchListener.
 * onSingleTouch forwards to that listener when one has been set through setOnSingleTouchListener.
 */
package com.syderix.youwu.common;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MysubViewPagerHome extends ViewPager
{
	public MysubViewPagerHome(Context context)
	{
		super(context);
	}

	PointF downPoint = new PointF();

	public MysubViewPagerHome(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
    /**
     * A single callback that receives the view passed to this pager's onSingleTouch.
     */
    public interface OnSingleTouchListener{
        public void onSingleTouch(View view);
	 }
	OnSingleTouchListener onSingleTouchListener;

	@Override
	public boolean onTouchEvent(MotionEvent evt)
	{
		switch (evt.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			// Because the down event goes unclaimed, the move and up events of the same gesture
			// reach this method only if some other view took the down.
			return false;
			
		case MotionEvent.ACTION_MOVE:
			Log.d("", "");
			break;

		case MotionEvent.ACTION_UP:
			break;

		default:
			break;
		}
		return super.onTouchEvent(evt);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
        return super.dispatchTouchEvent(ev);
		}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With interception always off, each event stays with the child that received its down.
		return false;
	}
	public void onSingleTouch(View view){
		// Before a listener is registered, this call does nothing.
		if(onSingleTouchListener != null){
			onSingleTouchListener.onSingleTouch(view);
		}
	}
	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}
}
