/*
 * Turns each location update into a reverse-geocode request while no city is known, and hands the
 * result to the shared ReverseGeocodeListener.
 */
package com.baidu.travel.walkthrough.util;

import android.location.Location;
import android.text.TextUtils;

import com.baidu.common.network.NetworkChecker;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKSearch;
import com.baidu.travel.walkthrough.WalkThroughApp;

final class LocationUpdateListener implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6),
                    (int) (location.getLongitude() * 1E6));
            point = BaiduMapHelper.normalizePoint(point);
            
            if (BaiduMapHelper.mapManager == null) {
                return;
            }
            
            // No lookup is made without a network or once a city is stored, so requests stop after
            // the first success even before updates are removed.
            if (!NetworkChecker.isNetworkAvailable(WalkThroughApp.getAppContext()) ||
                    !TextUtils.isEmpty(BaiduMapHelper.currentCity)) {
                return;
            }
            
            // Look up the city for the current position
            MKSearch geoCode = new MKSearch();
            // Each request gets a new search bound to the shared manager and the shared result
            // listener.
            geoCode.init(BaiduMapHelper.mapManager, BaiduMapHelper.searchListener);
            geoCode.reverseGeocode(point);
        }
    }

}
