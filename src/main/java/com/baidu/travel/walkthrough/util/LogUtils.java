/*
 * Tags are "WT_" plus a name, so getTagFor(ImageLoader.class) gives "WT_ImageLoader".
 */
package com.baidu.travel.walkthrough.util;

import android.util.Log;

import com.baidu.travel.walkthrough.AppConfig;

/**
 * android.util.Log wrapper. Debug lines are written only in AppConfig.debugMode; warnings and
 * errors always.
 */
public class LogUtils {

	private static final String TAG_PREFIX = "WT_";

	public static String prefixTag(String name) {
		return TAG_PREFIX + name;
	}

	public static String getTagFor(Class<?> cls) {
		return prefixTag(cls.getSimpleName());
	}

	public static void debug(String tag, String msg) {
		// Even when debugMode is off, the caller still builds the message string before this
		// check.
		if (AppConfig.debugMode) {
			Log.d(tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
