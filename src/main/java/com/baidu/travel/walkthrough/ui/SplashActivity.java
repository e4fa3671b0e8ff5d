/*
 * Entry activity that starts the app and then hands over to MainActivity. On its first creation in
 * a process it sets up map, push, app-list, version, connectivity, feedback and HTTP device-info
 * services. On every creation it increments a stored launch count, starts MainActivity and
 * finishes itself. The static initialized flag lasts as long as the process, so later creations
 * skip the setup block.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.baidu.travel.walkthrough.io.fetch.FeedbackSendTask;
import com.baidu.travel.walkthrough.io.model.AppListResponse;
import com.baidu.travel.walkthrough.io.model.VersionResponse;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.BaiduMapHelper;
import com.baidu.travel.walkthrough.util.LaunchTimer;
import com.baidu.travel.walkthrough.util.PushManager;
import com.baidu.travel.walkthrough.util.http.HttpUtils;

public class SplashActivity extends BaseFragmentActivity {

    /**
     * Set only after the setup block completes; re-creating this activity in the same process does
     * not register a second connectivity receiver or send pending feedback again.
     */
    private static boolean initialized = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marked before any setup, so the timed span includes the setup work below.
        LaunchTimer.markLaunchStart("app");

        // initialize local services
        if (!initialized) {
            BaiduMapHelper.getMapManager(SplashActivity.this);
            // init manager
            PushManager.init(getApplicationContext());

            AppListResponse.init(getApplicationContext());
            VersionResponse.init();
            // listen for connectivity changes
            getApplicationContext().registerReceiver(new SplashVersionReceiver(SplashActivity.this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            
            // try to send feedback
            if(FeedbackSendTask.hasFeedback()) {
                // Feedback is sent asynchronously, and only when some is stored.
                new FeedbackSendTask().executeAsync();
            }
            
            // init http utils
            HttpUtils.initDeviceInfo(this);
            
            initialized = true;
        }

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        // The stored count is 0 on the very first run.
        int launchCount = sharedPreferences.getInt("launch_count", 0);

        if (launchCount >= 2) {
            // REORDER_TO_FRONT brings an existing MainActivity in the task forward instead of
            // stacking another instance.
            startActivity(new Intent(this, MainActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        } else {
            startActivity(new Intent(this, MainActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The pre-increment stores the new value, e.g. 0 becomes 1 on the first launch; commit
        // writes synchronously before the activity finishes.
        editor.putInt("launch_count", ++launchCount).commit();
        
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        SplashActivity.this.finish();
    }

    @Override
    protected void onPause() {
        // Analytics hear of the pause before the superclass handles it, and of the resume in
        // onResume likewise.
        AnalyticsHelper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        AnalyticsHelper.onResume(this);
        super.onResume();
    }
}
