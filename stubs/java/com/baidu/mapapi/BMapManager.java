/*
 * Stand-in for the map SDK's BMapManager (the real SDK can't be had): the engine handle. Any key is
 * accepted and start/stop always succeed; it owns the one MKLocationManager, which reads the
 * device's location through Android's LocationManager and hands updates on only while the engine
 * is started.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.LocationManager;

public class BMapManager {

    private final MKLocationManager locationManager;
    boolean started;

    public BMapManager(Context context) {
        locationManager = new MKLocationManager(this,
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    /** A destroyed manager forwards no more locations. */
    public void destroy() {
        locationManager.removeAll();
    }

    public MKLocationManager getLocationManager() {
        return locationManager;
    }
}
