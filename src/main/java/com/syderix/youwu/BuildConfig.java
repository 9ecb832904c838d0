package com.syderix.youwu;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
