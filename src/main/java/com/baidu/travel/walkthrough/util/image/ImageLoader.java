package com.baidu.travel.walkthrough.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.travel.walkthrough.AppConfig;
import com.baidu.travel.walkthrough.util.CompatUtils;
import com.baidu.travel.walkthrough.util.DigestUtil;
import com.baidu.travel.walkthrough.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app-wide image cache: processed bitmaps on disk, one file per key in the "images" folder of
 * the cache dir, and ReferencedBitmaps in memory (MemoryCache).
 */
public class ImageLoader {

	private static final String logTag = LogUtils.getTagFor(ImageLoader.class);

	private static ImageLoader instance;

	private final File dir;
	private final MemoryCache memoryCache;

	private ImageLoader(Context context) {
		dir = new File(CompatUtils.getCacheDirPath(context), "images");
		memoryCache = MemoryCache.getInstance(context);
	}

	public static void init(Context context) {
		getInstance(context);
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			// The application context is kept rather than the caller's, so this process-wide
			// instance never holds an activity.
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Does nothing if the instance has not been created yet.
	 */
	public static synchronized void clearMemoryCache() {
		if (instance != null) {
			instance.memoryCache.clear();
		}
	}

	/**
	 * Drops every bitmap this class keeps in memory (used on OutOfMemoryError). The disk files stay.
	 */
	public static void clearAll() {
		clearMemoryCache();
	}

	private File fileFor(String key) {
		// Hashing the key gives one flat file name even for keys that contain '/', such as URLs.
		return new File(dir, DigestUtil.md5(key));
	}

	/**
	 * The bitmap stored on disk under key (decoded like BitmapDecoder does), or null.
	 */
	public synchronized Bitmap getBitmap(String key) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = AppConfig.bitmapConfig;
		// decodeFile returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(fileFor(key).getPath(), options);
	}

	/**
	 * Writes the bitmap to disk under key: PNG if it has alpha, else JPEG.
	 */
	public synchronized void putBitmap(String key, Bitmap bitmap) {
		// The folder may not exist yet, or may have been cleared. mkdirs leaves an existing folder
		// alone.
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileFor(key));
			// 90 is the JPEG quality, and PNG ignores it. Bitmaps with alpha go to PNG because
			// JPEG would drop transparency.
			bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			LogUtils.warn(logTag, "could not write " + key + " : " + e);
		} finally {
			// The stream is closed in finally so the file is released even when compress fails.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public ReferencedBitmap getReferenced(String key) {
		// This only looks in memory and never falls back to the disk file.
		return memoryCache.getEntry(key);
	}

	public void putReferenced(String key, ReferencedBitmap bitmap) {
		memoryCache.putEntry(key, bitmap);
	}

	/**
	 * Empties the memory cache and deletes the files on disk.
	 */
	public synchronized void clearCache(Context context) {
		memoryCache.clear();
		// listFiles is null when nothing has been written yet. Only files directly in the folder
		// are removed.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
