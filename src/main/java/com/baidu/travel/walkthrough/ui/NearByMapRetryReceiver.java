/*
 * Broadcast receiver whose only reaction to any received intent is to ask the nearby map activity
 * to refresh its view state.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NearByMapRetryReceiver extends BroadcastReceiver {
    
    final NearByMapActivity activity;
    
    NearByMapRetryReceiver(NearByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshViewState();
    }

}
