/*
 * LRU cache of decoded bitmaps keyed by string, where each entry counts as one unit, so the
 * capacity is a number of bitmaps rather than bytes. Removals are only logged; nothing is
 * recycled.
 */
package com.baidu.travel.walkthrough.util.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.baidu.travel.walkthrough.util.LogUtils;

public class BitmapMemoryCache extends LruCache {

	private static final String logTag = LogUtils
			.getTagFor(BitmapMemoryCache.class);
	
    public BitmapMemoryCache() {
    	// The default holds six bitmaps.
    	this(6); 
	}

   public BitmapMemoryCache(int cacheSize) {
        super(cacheSize);
        LogUtils.debug(logTag, "mem cache size : " + cacheSize);
        
    }

    synchronized public void putBitmap(String key, Bitmap bitmap) {
    	// An existing key wins: the new bitmap is dropped, and the get also marks the old entry as
    	// most recently used.
    	if(get(key)== null) {
    		put(key, bitmap);
    		LogUtils.debug(logTag, "memcache adding with key : " + key + "with size: " + BitmapDecoder.getBitmapSize(bitmap) + ", current size : " + size());
    	}
        
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
    	logRemoval(evicted, ((String)key), ((Bitmap)oldValue),(Bitmap)newValue);
    }
    
    protected void logRemoval(boolean evicted, String key,  Bitmap oldBitmap, Bitmap newValue) {
    	LogUtils.debug(logTag, "local memcache remove key : " + key);
    }
    
    protected int entrySize(String key, Bitmap bitmap) {
		// A fixed size of one makes cacheSize a count; with the default of 6, the seventh distinct
		// put evicts the least recently used bitmap.
		return 1;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
    	return entrySize((String) key, (Bitmap) value);
    }
    
}
