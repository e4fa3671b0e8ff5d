/*
 * Takes one location fix for the nearby map, stores it on the activity as myLocation, then removes
 * activity.locationListener from the location manager's updates.
 */
package com.baidu.travel.walkthrough.ui;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.travel.walkthrough.util.BaiduMapHelper;

class NearByMapLocationListener implements LocationListener {

    final NearByMapActivity activity;

    NearByMapLocationListener(NearByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location is ignored and leaves the listener registered.
        if (location != null) {
            System.out.println("onLocationChanged");

            // Degrees are scaled to integer micro-degrees, e.g. latitude 26.5 becomes 26500000; a
            // null result from normalizePoint keeps the previous myLocation.
            GeoPoint point = BaiduMapHelper.normalizePoint(new GeoPoint(
                    (int) (location.getLatitude() * 1E6),
                    (int) (location.getLongitude() * 1E6)));
            if (point != null) {
                activity.myLocation = point;
            }

            // 移除LocationListener监听
            activity.mapManager.getLocationManager().removeUpdates(
                    activity.locationListener);
        }
    }

}
