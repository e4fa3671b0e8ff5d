/*
 * Shows toasts and builds the app's alert dialogs from string resources. Toasts are shown at once
 * and returned, so a caller can cancel them. The two settings prompts are built and shown in one
 * step, and differ only in their message and the settings action. The list and two-button dialogs
 * are only created, and the caller shows them.
 */
package com.baidu.travel.walkthrough.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.baidu.travel.walkthrough.lijiang.R;

public class DialogUtils {

	/**
	 * Both toast helpers use LENGTH_SHORT and, as Toast.makeText requires, must be called on a
	 * thread with a Looper.
	 */
	public static Toast makeToastById(Context context, int resId) {
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		toast.show();
		return toast;
	}

	public static Toast makeToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
		return toast;
	}

	public static Toast makeNetworkErrorToast(Context context) {
		return makeToastById(context, R.string.toast_network_error);
	}

	/**
	 * Offers the wireless settings. id is the caller's dialog id (always 0); it doesn't change
	 * the dialog.
	 */
	public static void showNetworkTipsDialog(Activity activity, int id) {
		showSettingsDialog(activity, R.string.dialog_network_tips, Settings.ACTION_WIRELESS_SETTINGS);
	}

	/**
	 * Offers the location source settings. id as in showNetworkTipsDialog.
	 */
	public static void showLocationTipsDialog(Activity activity, int id) {
		showSettingsDialog(activity, R.string.dialog_location_tips, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	/**
	 * Takes an Activity rather than any Context because it both hosts the dialog and starts the
	 * settings screen from the positive button.
	 */
	private static void showSettingsDialog(final Activity activity, int messageId, final String action) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.dialog_tips_title)
				.setMessage(messageId)
				.setPositiveButton(R.string.dialog_button_settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The action is the Settings constant passed in, so the same dialog opens
						// either the wireless screen or the location screen.
						activity.startActivity(new Intent(action));
					}
				})
				.setNegativeButton(R.string.alert_dialog_cancel, null)
				.show();
	}

	/**
	 * Not shown: the caller shows it.
	 */
	public static AlertDialog createListDialog(Context context, String title, String[] items,
			DialogInterface.OnClickListener listener) {
		// The listener gets the index of the tapped entry in items, and the dialog closes after
		// the tap.
		return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create();
	}

	/**
	 * OK / cancel dialog, not shown; a null listener just dismisses.
	 */
	public static Dialog createTwoButtonDialog(Context context, String message,
			DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		return new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(R.string.alert_dialog_ok, positive)
				.setNegativeButton(R.string.alert_dialog_cancel, negative)
				.create();
	}
}
