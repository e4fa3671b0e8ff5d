/*
 * Stand-in for the map SDK's MapActivity (the real SDK can't be had): a plain Activity that keeps
 * the BMapManager given to initMapActivity, whose location MyLocationOverlay follows.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    BMapManager mapManager;

    protected abstract boolean isRouteDisplayed();

    public boolean initMapActivity(BMapManager manager) {
        mapManager = manager;
        return true;
    }
}
