// Stand-in for the camera SDK's local settings holder (com.videogo.util.LocalInfo), which is not
// served: screen size, sound switch and the folder for captures and records.
package com.videogo.util;

import android.os.Environment;

public class LocalInfo {

	private static final LocalInfo instance = new LocalInfo();

	private int screenWidth;
	private int screenHeight;
	private int navigationBarHeight;
	private volatile boolean soundOpen = true;

	public static LocalInfo getInstance() {
		return instance;
	}

	public void setScreenWidthHeight(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public void setNavigationBarHeight(int height) {
		navigationBarHeight = height;
	}

	public boolean isSoundOpen() {
		return soundOpen;
	}

	public void setSoundOpen(boolean open) {
		soundOpen = open;
	}

	public String getFilePath() {
		return Environment.getExternalStorageDirectory().getPath() + "/EZOpenSDK";
	}
}
