/*
 * On the no-geocode message, while the activity is still loading and has a search listener, passes
 * that listener a null address result and -1; otherwise does nothing.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Handler;
import android.os.Message;

class NearByMapHandler extends Handler {
	final NearByMapActivity activity;
	
	NearByMapHandler(NearByMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == NearByMapActivity.MESSAGE_NO_GEOCODE
				&& activity.displayMode == NearByMapActivity.MODE_LOADING
				&& activity.searchListener != null) {
			activity.searchListener.onGetAddrResult(null, -1);
		}
	}
}
