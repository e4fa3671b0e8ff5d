/*
 * Base for map screens built on the Baidu map SDK's MapActivity: it reports that no route is
 * displayed and registers receivers through ReceiverRegistrar only while resumed.
 */
package com.baidu.travel.walkthrough.ui;

import com.baidu.mapapi.MapActivity;
import com.baidu.travel.walkthrough.receiver.ReceiverRegistrar;

public abstract class BaseMapActivity extends MapActivity {

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReceiverRegistrar.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReceiverRegistrar.register(this);
    }

}
