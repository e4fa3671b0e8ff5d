/*
 * Clears the activity's exitPending flag on any message, whatever its what value.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Handler;
import android.os.Message;

class MainActivityHandler extends Handler {
	final MainActivity activity;
	
	MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.exitPending = false;
	}
}
