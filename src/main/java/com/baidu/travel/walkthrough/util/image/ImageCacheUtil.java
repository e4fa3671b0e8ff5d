/*
 * Reacts to low memory by clearing everything ImageLoader holds; handleOom logs an error first.
 */
package com.baidu.travel.walkthrough.util.image;

import com.baidu.travel.walkthrough.util.LogUtils;

public class ImageCacheUtil {
	
	public static final String logTag = LogUtils.getTagFor(OutOfMemoryError.class);

	public static void handleOom() {
		LogUtils.error(logTag, "handle oom error");
		ImageLoader.clearAll();
	}

	public static void releaseCache() {
		ImageLoader.clearAll();
	}

}
