package com.baidu.travel.walkthrough.util;

import android.content.Context;

import com.baidu.travel.walkthrough.ApiUrls;
import com.baidu.travel.walkthrough.util.http.HttpUtils;

/**
 * Registers this device with the server once per start.
 */
public class PushManager {

	/**
	 * Posts to deviceRegisterUrl on a background thread; HttpUtils adds the device, network and
	 * signature parameters to the query. The answer and any failure are ignored.
	 */
	public static void init(Context context) {
		// The network call stays off the calling thread, which may be the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Passes no body and no extra parameters.
				HttpUtils.postWithParams(ApiUrls.deviceRegisterUrl + "?app=104", null, null);
			}
		}).start();
	}
}
