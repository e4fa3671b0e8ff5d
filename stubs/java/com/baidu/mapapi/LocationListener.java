/*
 * Stand-in for the map SDK's LocationListener (the real SDK can't be had): what MKLocationManager
 * calls with each new fix of the device's location.
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
