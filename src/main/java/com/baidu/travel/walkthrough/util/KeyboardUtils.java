package com.baidu.travel.walkthrough.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

	/**
	 * Shows the soft keyboard for view, or hides it from view's window.
	 */
	public static void toggleKeyboard(Context context, View view, boolean show) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			// view should have focus first; otherwise showSoftInput may do nothing.
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			// Any view of the window works. A detached view has no token, and nothing is hidden.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
