package com.baidu.travel.walkthrough.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

public class ScreenUtil {

	/**
	 * The metrics are filled in fresh from the activity's default display on every call.
	 */
	private static DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static int getScreenWidth(Activity activity) {
		return getMetrics(activity).widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return getMetrics(activity).heightPixels;
	}

	/**
	 * Screen width less the padding on both sides, all in pixels (callers pass getDimension
	 * values, as BaseListCell.getImageWidth does).
	 */
	public static int getContentWidth(Context context, int padding) {
		return context.getResources().getDisplayMetrics().widthPixels - 2 * padding;
	}

	public static void openUrl(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK,
		// or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * android is a recommended app's link (e.g. market://details?id=<package>, or a download page)
	 * or its bare package name. An installed package (the link's "id") is launched; otherwise the
	 * link, or the package's market page, is opened.
	 */
	public static void openApp(String android, Context context) {
		Uri uri = Uri.parse(android);
		// A bare package name parses with no scheme, so any string that has a scheme counts as a
		// link.
		boolean link = uri.getScheme() != null;
		String packageName = link ? uri.getQueryParameter("id") : android;
		// A link with no "id" parameter, such as a download page, is never launched, only opened.
		Intent launch = packageName == null ? null
				: context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launch != null) {
			context.startActivity(launch);
		} else {
			openUrl(link ? android : "market://details?id=" + android, context);
		}
	}
}
