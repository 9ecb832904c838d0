package com.syderix.youwu.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown when a row of a SwipeMenuListView is swiped left; a SwipeMenuCreator fills it.
 */
public class SwipeMenu {
	private final Context context;
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	Context getContext() {
		return context;
	}

	List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
