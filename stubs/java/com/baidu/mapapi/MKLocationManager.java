/*
 * Stand-in for the map SDK's MKLocationManager (the real SDK can't be had): the device's location
 * from Android's LocationManager, gps and network providers. Each SDK listener gets one Android
 * listener on every enabled provider, delivering on the main thread while its BMapManager is
 * started.
 */
package com.baidu.mapapi;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MKLocationManager {

    private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER };

    private final BMapManager manager;
    private final LocationManager system;
    private final Map<LocationListener, android.location.LocationListener> forwarders =
            new HashMap<LocationListener, android.location.LocationListener>();

    MKLocationManager(BMapManager manager, LocationManager system) {
        this.manager = manager;
        this.system = system;
    }

    /** Locations come in the device's own coordinates, whatever the type asked for. */
    public void setLocationCoordinateType(int type) {
    }

    /** Every fix the device gives is handed on; the intervals change nothing here. */
    public void setNotifyInternal(int max, int min) {
    }

    public void requestLocationUpdates(LocationListener listener) {
        android.location.LocationListener forwarder = forwarders.get(listener);
        if (forwarder == null) {
            forwarder = location -> {
                if (manager.started) {
                    listener.onLocationChanged(location);
                }
            };
            forwarders.put(listener, forwarder);
        }
        for (String provider : PROVIDERS) {
            if (system.isProviderEnabled(provider)) {
                system.requestLocationUpdates(provider, 0, 0, forwarder, Looper.getMainLooper());
            }
        }
    }

    public void removeUpdates(LocationListener listener) {
        android.location.LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            system.removeUpdates(forwarder);
        }
    }

    void removeAll() {
        for (android.location.LocationListener forwarder : forwarders.values()) {
            system.removeUpdates(forwarder);
        }
        forwarders.clear();
    }

    /** The newest last known location of the gps and network providers, or null. */
    public Location getLocationInfo() {
        Location newest = null;
        for (String provider : PROVIDERS) {
            Location location = system.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
