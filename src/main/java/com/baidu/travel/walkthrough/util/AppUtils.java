package com.baidu.travel.walkthrough.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.baidu.travel.walkthrough.WalkThroughApp;

public class AppUtils {

	/**
	 * The package's versionName from the manifest, "" if the package info can't be read.
	 */
	public static String getVersionName(Context context) {
		try {
			// versionName is itself null when the manifest sets none; only a missing package gives
			// "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Settings.Secure.ANDROID_ID, which needs no phone-state permission.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The distribution channel.
	 */
	public static String getSource(Context context) {
		return WalkThroughApp.getChannelId();
	}

	/**
	 * MAC address of the Wi-Fi connection, "" if there is none.
	 */
	public static String getMacAddress(Context context) {
		// Taken from the application context so the service holds no activity.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Newer platforms report a fixed placeholder address instead of the real one.
		String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}
}
