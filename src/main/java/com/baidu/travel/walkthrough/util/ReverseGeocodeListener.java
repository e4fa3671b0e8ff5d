/*
 * Receives reverse-geocode results, stores the city in BaiduMapHelper and, once a city is known,
 * stops location updates.
 */
package com.baidu.travel.walkthrough.util;

import android.text.TextUtils;

import com.baidu.mapapi.MKAddrInfo;

final class ReverseGeocodeListener extends SearchResultAdapter {

    @Override
    public void onGetAddrResult(final MKAddrInfo res, final int error) {
        // Any error or missing city resets the city to empty, which lets the next location update
        // request a new lookup.
        if (error != 0 || res == null || res.addressComponents == null
                || TextUtils.isEmpty(res.addressComponents.city)) {
            BaiduMapHelper.currentCity = "";
            return;
        }
        BaiduMapHelper.currentCity = res.addressComponents.city;

        // Once the city is known, location updates are no longer needed
        if (!TextUtils.isEmpty(BaiduMapHelper.currentCity)) {
            if (BaiduMapHelper.mapManager != null) {
                BaiduMapHelper.mapManager.getLocationManager().removeUpdates(
                        BaiduMapHelper.locationListener);
            }
        }
    }
}
