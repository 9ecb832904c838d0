package com.syderix.youwu.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Room pager. Unlike MysubViewPagerHome it keeps the ViewPager's touch handling, so a swipe turns
 * the page and the page change selects the room.
 */
public class MysubViewPagerRoom extends ViewPager
{
	public MysubViewPagerRoom(Context context)
	{
		super(context);
	}

	public MysubViewPagerRoom(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
