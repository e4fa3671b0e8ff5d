package com.baidu.travel.walkthrough.util.image;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.baidu.travel.walkthrough.util.CompatUtils;
import com.baidu.travel.walkthrough.util.LogUtils;

import java.util.Map;

/**
 * LRU cache of ReferencedBitmap values keyed by string. Its size is counted in bytes through
 * entrySize.
 */
public class MemoryCache extends LruCache {

	private static final String logTag = LogUtils.getTagFor(MemoryCache.class);

	private static MemoryCache instance;

	public static MemoryCache getInstance(Context context) {
		// Locks on the static tag string as a class-wide monitor. The first caller's context fixes
		// the size, and later contexts are ignored.
		synchronized (logTag) {
			if (instance == null) {
				int cacheSize = computeCacheSize(context);
				instance = new MemoryCache(cacheSize);
			}
			return instance;
		}
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private static int computeCacheSize(Context context) {
		long maxMemory;
		if (CompatUtils.isEclairOrLater()) {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// getMemoryClass is in megabytes, so 32 gives 33,554,432 bytes.
			maxMemory = activityManager.getMemoryClass() * 1024 * 1024;
		} else {
			maxMemory = Runtime.getRuntime().maxMemory();
		}
		// Uses one eighth of the budget, capped at 3 MB. For example, 16 MB gives 2,097,152 bytes,
		// and 32 MB gives 4 MB, which is capped to 3,145,728.
		return (int) Math.min(maxMemory / 8, 3 * 1024 * 1024);
	}

	private MemoryCache(int cacheSize) {
		super(cacheSize);
		LogUtils.debug(logTag, "mem cache size : " + cacheSize);
	}

	/**
	 * Get a bitmap from the in memory cache.
	 * 
	 * @param key
	 *            the unique identifier for the bitmap
	 * @return a bitmap wrapper for the data, null if not found
	 */
	public synchronized ReferencedBitmap getEntry(String key) {
		ReferencedBitmap bitmap = null;
		if (key == null) {
			return bitmap;
		}
		bitmap = (ReferencedBitmap) get(key);
		// An entry whose bitmap is already recycled counts as a miss and leaves the cache, so a
		// fresh bitmap can be put under its key.
		if (bitmap != null && !bitmap.getBitmap().isRecycled()) {
			LogUtils.debug(logTag, "memcache hit : " + key);
		} else {
			if (bitmap != null) {
				remove(key);
			}
			bitmap = null;
			LogUtils.debug(logTag, "memcache miss : " + key);
		}

		return bitmap;
	}

	/**
	 * Removes all entries from this cache.
	 */
	public synchronized void clear() {
		// Iterates a snapshot so removing keys does not disturb the iteration. Each remove goes
		// through entryRemoved, which clears the referenced flag.
		Map<String, ReferencedBitmap> snapShot = snapshot();
		for (Map.Entry<String, ReferencedBitmap> entry : snapShot.entrySet()) {
			if (entry.getValue() != null) {
				remove(entry.getKey());
			}
		}
	}

	/**
	 * Put a bitmap in the memory cache
	 * 
	 * @param key
	 *            the unique identifier for the bitmap
	 * @param entry
	 *            the bitmap
	 */
	public synchronized void putEntry(String key, ReferencedBitmap entry) {
		// An existing key wins. The new entry is neither stored nor marked referenced. It is marked
		// before put, so an entry too large for the cache, evicted at once, ends unreferenced.
		if (get(key) == null) {

			entry.setReferenced(true);
			put(key, entry);

			LogUtils.debug(logTag, "memcache adding with key : " + key
					+ " with size: " + BitmapDecoder.getBitmapSize(entry.getBitmap())
					+ ", current size : " + size());
		}

	}

	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue,
			Object newValue) {		
		
		onItemRemoved(evicted, (String) key, (ReferencedBitmap) oldValue, (ReferencedBitmap) newValue);
		

	}

	protected void onItemRemoved(boolean evicted, String key, ReferencedBitmap oldValue, ReferencedBitmap newValue) {		
		LogUtils.debug(logTag, "memcache remove key : " + key);
		// The bitmap is no longer held by this cache. LruCache rejects null values, so oldValue is
		// set here.
		oldValue.setReferenced(false);
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return entrySize((String) key, (ReferencedBitmap) value);
	}

	protected int entrySize(String key, ReferencedBitmap value) {
		if (value != null) {
			Bitmap bitmap = value.getBitmap();
			return BitmapDecoder.getBitmapSize(bitmap);
		}
		return 1;
	}

}
