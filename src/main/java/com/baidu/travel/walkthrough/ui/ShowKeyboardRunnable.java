/*
 * Toggles the soft keyboard when run, using the activity's input method service.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
	final FeedbackActivity activity;
	
	ShowKeyboardRunnable(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager)
				activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This is a toggle, not a plain show: if the keyboard is already up, this call hides it.
        imm.toggleSoftInput(
        		0,
        		InputMethodManager.HIDE_NOT_ALWAYS);
        
	}

}
