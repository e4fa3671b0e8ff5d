/*
 * Broadcast receiver that calls refreshViewState on the nearby map activity for every intent it
 * receives, without reading the intent.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NearByMapRefreshReceiver extends BroadcastReceiver {
    
    final NearByMapActivity activity;
    
    NearByMapRefreshReceiver(NearByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshViewState();
    }

}
