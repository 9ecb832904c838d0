/*
 * Keeps one shared list of activities so several can be finished together: addActivity prunes
 * finishing entries and appends, exit finishes every entry, and exit(int) finishes the most
 * recently added ones.
 */
package com.syderix.youwu;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ExitActivitys extends Application {

	private List<Activity> mList = new LinkedList<Activity>();
	private static ExitActivitys instance;

	private ExitActivitys() {
	}

	// 单例模式中获取唯一的ExitActivitys 实例
	public static synchronized ExitActivitys getInstance() {
		if (instance == null) {
			instance = new ExitActivitys();
		}
		return instance;
	}

	// 添加Activity 到容器中
	public void addActivity(Activity activity) {
		// Entries already finishing are dropped first, so the list does not keep closed screens.
		removeFinished();
		mList.add(activity);
	}

	private void removeFinished() {
		Iterator<Activity> it = mList.iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			if (a != null && a.isFinishing())
				it.remove();
		}
	}

	// 遍历所有Activity 并finish
	public void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// finish the last "number" activities; stops at the first failure
	public void exit(int number) {
		removeFinished();
		for (int count = 1; count <= number; count++) {
			try {
				// Counts back from the end: with 3 entries and number 2, indices 2 and 1 are
				// finished; a number larger than the list reaches a negative index, throws, and
				// the loop stops.
				mList.get(mList.size() - count).finish();
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
}
