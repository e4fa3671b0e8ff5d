/*
 * Static wrappers around the StatService statistics library for the app key, the channel, activity
 * resume and pause, and custom events.
 */
package com.baidu.travel.walkthrough.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;

public class AnalyticsHelper {

	private static final String logTag = LogUtils
			.getTagFor(AnalyticsHelper.class);

	public static void onResume(Activity activity) {
		// Paired with StatService.onPause in onPause; call these from the matching activity lifecycle
		// methods.
		StatService.onResume(activity);
	}

	public static void setAppChannel(String channel) {
		// Also echoes the channel to standard output.
		System.out.println("setAppChannel:" + channel);
		StatService.setAppChannel(channel);
	}

	/**
	 * Sends nothing and returns false when the event or the label is null or empty; otherwise it
	 * logs, sends and returns true.
	 */
	public static boolean onEvent(Context context, String event, String label) {
		
		boolean sent = true;
		
		if(!TextUtils.isEmpty(label) && !TextUtils.isEmpty(event)){
		  LogUtils.debug(logTag,
		  String.format("on event[%1s] with label[%2s]", event, label));
		  StatService.onEvent(context, event, label);
		}else{
			sent = false;
		}
		
		return sent;

	}

	public static void onPause(Activity activity) {
		StatService.onPause(activity);
	}

	public static void initSession(String appKey) {
		StatService.setAppKey(appKey);
	}

}
