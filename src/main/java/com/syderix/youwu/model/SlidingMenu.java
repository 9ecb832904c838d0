package com.syderix.youwu.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.syderix.youwu.R;

/**
 * Side menu: a horizontal scroller whose single child row holds the menu and then the content.
 * The menu is as wide as the screen less rightPadding; closed, the view is scrolled past it.
 * Open, a drag moves the menu, and on release it settles open or closed, whichever is nearer.
 * Closed, it takes no drag from the content (the room pager turns the rooms); toggle() opens it.
 */
public class SlidingMenu extends HorizontalScrollView {

	/** true while a menu is open */
	public static boolean isOpenlate = false;

	private final int rightPadding;
	private int menuWidth;
	private int measuredFor = -1;
	private boolean open;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
				context.getResources().getDisplayMetrics());
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
			padding = a.getDimensionPixelSize(R.styleable.SlidingMenu_rightPadding, padding);
			a.recycle();
		}
		rightPadding = padding;
		setHorizontalScrollBarEnabled(false);
		isOpenlate = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (width == 0)
			width = getResources().getDisplayMetrics().widthPixels;
		if (width != measuredFor && getChildCount() > 0) {
			ViewGroup row = (ViewGroup) getChildAt(0);
			if (row.getChildCount() >= 2) {
				menuWidth = width - rightPadding;
				row.getChildAt(0).getLayoutParams().width = menuWidth;
				row.getChildAt(1).getLayoutParams().width = width;
				measuredFor = width;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed)
			scrollTo(open ? 0 : menuWidth, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return open && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// ends the drag without a fling, then settles
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			setOpen(getScrollX() < menuWidth / 2);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void setOpen(boolean open) {
		this.open = open;
		isOpenlate = open;
		scrollTo(open ? 0 : menuWidth, 0);
	}

	/** Opens the menu when closed, closes it when open. */
	public void toggle() {
		setOpen(!open);
	}
}
