/*
 * Holds app-wide settings: default map centre, debug flag, fixed server environment, bitmap format
 * and a mutable time offset.
 */
package com.baidu.travel.walkthrough;

import android.graphics.Bitmap;

import com.baidu.mapapi.GeoPoint;

public class AppConfig {

	public static final GeoPoint mapCenter = DefaultLocation.location;
	public static boolean debugMode = false;
	public static final ServerEnvironment environment = ServerEnvironment.ONLINE;
	public static final Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

	public static long timeOffset = 0;
}
