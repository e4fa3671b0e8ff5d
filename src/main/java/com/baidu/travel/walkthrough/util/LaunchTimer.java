package com.baidu.travel.walkthrough.util;

import android.os.SystemClock;

import com.baidu.travel.walkthrough.WalkThroughApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Times a screen from markLaunchStart to logLaunchCost. Each mark is reported once: later
 * logLaunchCost calls for the same key (e.g. from onResume) do nothing until it is marked again.
 */
public class LaunchTimer {

	private static final String TAG = LogUtils.getTagFor(LaunchTimer.class);

	/**
	 * A plain HashMap, so marks and logs must come from one thread.
	 */
	private static final Map<String, Long> starts = new HashMap<String, Long>();

	public static void markLaunchStart(String key) {
		// elapsedRealtime is unaffected by wall-clock changes. Marking again replaces an earlier
		// start.
		starts.put(key, SystemClock.elapsedRealtime());
	}

	public static void logLaunchCost(String key) {
		Long start = starts.remove(key);
		if (start != null) {
			long cost = SystemClock.elapsedRealtime() - start;
			LogUtils.debug(TAG, "launch cost of " + key + " : " + cost + " ms");
			// Reported as, for example, "detail 350ms".
			AnalyticsHelper.onEvent(WalkThroughApp.getAppContext(), "launch_cost", key + " " + cost + "ms");
		}
	}
}
