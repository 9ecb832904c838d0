package com.syderix.youwu.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

	/** MD5 of the UTF-8 bytes as 32 lower-case hex digits. */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** A padded vertical column headed by a title, for the screens that build their views in code. */
	public static LinearLayout titledColumn(Context context, CharSequence title) {
		int pad = dip2px(context, 16);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(pad, pad, pad, pad);
		TextView heading = new TextView(context);
		heading.setText(title);
		heading.setTextSize(20);
		body.addView(heading);
		return body;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The app's versionName, or "" when the package is not found. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isPkgInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** "HH:mm:ss" (or "mm:ss", "ss") to seconds; null or empty gives 0. */
	public static int hour2Second(String time) {
		if (time == null || time.trim().isEmpty())
			return 0;
		int seconds = 0;
		for (String part : time.trim().split(":"))
			seconds = seconds * 60 + Integer.parseInt(part.trim());
		return seconds;
	}

	/** Seconds to "HH:mm:ss". */
	public static String second2Hour(int seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
