/*
 * A map manager whose start and stop are reference counted. Only the first start actually starts
 * it, and only the stop that brings the count back to zero stops it, so start, start, stop leaves
 * it running; destroy resets the count.
 */
package com.baidu.travel.walkthrough.util;

import android.content.Context;

import com.baidu.mapapi.BMapManager;

public class RefCountedMapManager extends BMapManager {
	private static Object lock = new Object();
	private int refCount = 0;

	public RefCountedMapManager(Context context) {
		super(context);
	}

	@Override
	public void destroy() {
		refCount = 0;
		super.destroy();
	}

	@Override
	public synchronized boolean start() {
		synchronized (lock) {
			refCount++;
			boolean success = true;

			if (refCount == 1)
				success = super.start();
			return success;
		}
	}

	@Override
	public synchronized boolean stop() {
		synchronized (lock) {
			refCount--;
			boolean success = true;

			if (refCount == 0)
				success = super.stop();
			return success;
		}
	}
}
