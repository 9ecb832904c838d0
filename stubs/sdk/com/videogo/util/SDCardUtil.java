// Stand-in for the camera SDK's storage helper (com.videogo.util.SDCardUtil), which is not served.
package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

public class SDCardUtil {

	public static boolean isSDCardUseable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Free bytes on external storage. */
	public static long getSDCardRemainSize() {
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return fs.getAvailableBytes();
	}
}
