package com.baidu.travel.walkthrough.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewTreeObserver;

import java.io.File;

/**
 * Shims over API levels.
 */
public class CompatUtils {

	public static boolean isEclairOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	public static boolean isFroyoOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isHoneycombMR1OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	/**
	 * From Honeycomb on, tasks run in parallel on the thread pool rather than one at a time.
	 */
	public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
		if (isHoneycombOrLater()) {
			// From Honeycomb on, execute() runs tasks one at a time; the pool executor lets them
			// overlap.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			// Below Honeycomb, execute() already runs tasks in parallel.
			task.execute(params);
		}
	}

	/**
	 * Sets the view's background to the given drawable (null clears it).
	 */
	@SuppressWarnings("deprecation")
	public static void clearBackground(View view, Drawable background) {
		// setBackground exists only from API 16; calling it on earlier levels throws
		// NoSuchMethodError.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(background);
		} else {
			view.setBackgroundDrawable(background);
		}
	}

	/**
	 * Absolute path of the external cache dir when storage is mounted, else of the internal one.
	 */
	public static String getCacheDirPath(Context context) {
		// getExternalCacheDir can return null even when storage is mounted, so a null also falls
		// back to the internal dir.
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? context.getExternalCacheDir() : null;
		return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
	}

	@SuppressWarnings("deprecation")
	public static void removeGlobalLayoutListener(ViewTreeObserver observer,
			ViewTreeObserver.OnGlobalLayoutListener listener) {
		// removeOnGlobalLayoutListener exists only from API 16; older levels have only the other
		// spelling.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			observer.removeOnGlobalLayoutListener(listener);
		} else {
			observer.removeGlobalOnLayoutListener(listener);
		}
	}
}
