/*
 * Initializes process-wide services at startup: keeps a static application context, sets up image
 * loading, HTTP cache and device info, and starts analytics tagged with the channel id.
 */
package com.baidu.travel.walkthrough;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.BaiduMapHelper;
import com.baidu.travel.walkthrough.util.ChannelReader;
import com.baidu.travel.walkthrough.util.http.HttpUtils;
import com.baidu.travel.walkthrough.util.image.ImageLoader;

public class WalkThroughApp extends Application {

	private static Context appContext = null;
	private static String channelId = "";

	public static Context getAppContext() {
		return appContext;
	}

	public static String getChannelId() {
		// Reads the channel lazily and keeps it; an empty result is read again on the next call.
		if(TextUtils.isEmpty(channelId)){
			ChannelReader reader = ChannelReader.getInstance(appContext);
			channelId = reader.getChannel();
		}
		return channelId;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Must be set first, because getChannelId hands this context to ChannelReader during
		// analytics setup.
		appContext = getApplicationContext();

		ImageLoader.init(getApplicationContext());
        HttpUtils.initHttpCache(getApplicationContext());
        HttpUtils.initDeviceInfoFromContext(getApplicationContext());

		// initialize analytics helper
		AnalyticsHelper.setAppChannel(getChannelId());
		AnalyticsHelper.initSession("YOUR_ANALYTICS_APP_KEY");
	}

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.clearMemoryCache();
    }

    @Override
	public void onTerminate() {
		BaiduMapHelper.destroyMapManager();
	}

}
