// Stand-in for the camera SDK's helpers (com.videogo.util.Utils), which are not served: camera id,
// toasts with an error code, on-screen time text, dp to px.
package com.videogo.util;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

	public static String getCameraId(String cameraId) {
		return cameraId;
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId, int errorCode) {
		Toast.makeText(context, getErrorTip(context, resId, errorCode), Toast.LENGTH_SHORT).show();
	}

	/** The text of resId, followed by the error code when there is one. */
	public static String getErrorTip(Context context, int resId, int errorCode) {
		String text = context.getString(resId);
		return errorCode != 0 ? text + " (" + errorCode + ")" : text;
	}

	public static String OSD2Time(Calendar osdTime) {
		if (osdTime == null)
			return null;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(osdTime.getTime());
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
