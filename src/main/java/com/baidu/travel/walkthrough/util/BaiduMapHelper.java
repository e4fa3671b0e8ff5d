/*
 * Keeps one process-wide, reference-counted map manager and the location state around it in static
 * fields. getMapManager creates, configures and starts the manager once. Its location updates
 * reach LocationUpdateListener, which reverse-geocodes each fix while no city is known, through
 * ReverseGeocodeListener; that listener stores currentCity and removes the updates.
 * destroyMapManager clears the manager so that a later getMapManager builds a new one.
 */
package com.baidu.travel.walkthrough.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKGeneralListener;

public class BaiduMapHelper {

	/**
	 * Volatile so that the unsynchronized first check in getMapManager sees only a fully published
	 * manager.
	 */
	static volatile RefCountedMapManager mapManager = null;
    /**
     * Empty until a reverse geocode succeeds; a failed lookup resets it to empty.
     */
    static String currentCity = "";
    private static String[] providers = new String[] { "gps", "network" };
    static SearchResultAdapter searchListener = new ReverseGeocodeListener();
    static LocationListener locationListener = new LocationUpdateListener();
	private static MKGeneralListener generalListener = new MapGeneralListener();

    
    public static GeoPoint getCurrentLocation(Context context) {
        GeoPoint point = null;

        // Returns null when there is no started manager or when both the gps and network providers
        // are off.
        if (mapManager == null || mapManager.getLocationManager() == null) {
            return null;
        }
        if (!hasLocationProvider(context)) {
            return null;
        }

        Location loc = mapManager.getLocationManager().getLocationInfo();

        if (loc != null) {
            // Degrees become integer microdegrees; for example, latitude 26.5 gives 26500000.
            point = new GeoPoint((int) (loc.getLatitude() * 1E6), (int) (loc.getLongitude() * 1E6));
            point = normalizePoint(point);
        }

        return point;
    }
    
    public static GeoPoint normalizePoint(GeoPoint gp) {
    	return gp;
    }

    public static String getCurrentCity() {
        return currentCity;
    }
    
    public static void setCurrentCity(String city) {
        currentCity = city;
    }

    public static void destroyMapManager() {
        if (mapManager != null) {
            // stop decrements the reference count and destroy resets it; nulling the field lets
            // getMapManager build a new manager.
            mapManager.stop();
            mapManager.destroy();
            mapManager = null;
        }
    }
    
    public static boolean hasLocationProvider(Context context) {

        boolean hasLocationProvider = false;
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        if (providers != null && null != locationManager) {
            // True as soon as either provider is enabled; false also when the location service is
            // unavailable.
            for (String provider : providers) {
                if (locationManager.isProviderEnabled(provider)) {
                    return true;
                }
            }
        }

        return hasLocationProvider;
    }
    
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        return locationManager.isProviderEnabled("gps");
    }

    public static BMapManager getMapManager(Context context) {
		if (BaiduMapHelper.mapManager == null) {
			synchronized (BaiduMapHelper.class) {
				if (BaiduMapHelper.mapManager == null) {
					System.out.println("sBMapManager == null new");
					RefCountedMapManager manager = new RefCountedMapManager(
							context.getApplicationContext());

					// If init fails, nothing is published and null is returned, so the next call
					// tries again.
					if (manager.init(
							"YOUR_BAIDU_MAP_API_KEY",
							generalListener)) {
						manager.getLocationManager().setLocationCoordinateType(
									2);
						manager.getLocationManager().setNotifyInternal(
								50, 300);
						manager.getLocationManager().requestLocationUpdates(
								locationListener);
						manager.start();
						// Published only once set up, so no other thread sees it half configured.
						mapManager = manager;
						System.out.println("init baidu map manager success");
					} else {
						System.out.println("init baidu map manager fails");
					}
				}
			}
		}
		return BaiduMapHelper.mapManager;
	}

   
}
