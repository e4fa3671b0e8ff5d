/*
 * Looks up the channel in the package manager again on every getChannel call; only the reader is
 * kept, as a process-wide singleton.
 */
package com.baidu.travel.walkthrough.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the distribution channel from the manifest: the meta-data "CHANNEL" of <application>.
 */
public class ChannelReader {

	private static ChannelReader instance;

	private final Context context;

	private ChannelReader(Context context) {
		// Keeps the application context, so the singleton holds no activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so two first callers can't build two readers; any later caller's context is
	 * ignored.
	 */
	public static synchronized ChannelReader getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelReader(context);
		}
		return instance;
	}

	/**
	 * The channel, "" when the meta-data is absent.
	 */
	public String getChannel() {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
			// A numeric meta-data value such as 1001 comes back as an Integer and becomes "1001".
			return channel == null ? "" : String.valueOf(channel);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
