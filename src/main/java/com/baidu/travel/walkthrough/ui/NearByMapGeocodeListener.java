/*
 * Takes the reverse-geocode result for the nearby map. A usable city is stored on the activity,
 * passed to BaiduMapHelper and followed by a view refresh. A failed or empty result clears the
 * city and, only while the map is still loading, shows an error and switches to the no-location
 * mode.
 */
package com.baidu.travel.walkthrough.ui;

import android.text.TextUtils;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.BaiduMapHelper;
import com.baidu.travel.walkthrough.util.SearchResultAdapter;

class NearByMapGeocodeListener extends SearchResultAdapter {

    final NearByMapActivity activity;

    NearByMapGeocodeListener(NearByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo res, int error) {
        // Any pending MESSAGE_NO_GEOCODE is cancelled, so it cannot act after this result has been
        // handled.
        activity.handler.removeMessages(NearByMapActivity.MESSAGE_NO_GEOCODE);
        if (error != 0 || res == null || res.addressComponents == null
                || TextUtils.isEmpty(res.addressComponents.city)) {
            activity.currentCity = "";
            // reset display mode
            if (activity.displayMode == NearByMapActivity.MODE_LOADING) {
                activity.showMessage(R.string.nearby_map_load_city_error);
                activity.setDisplayMode(NearByMapActivity.MODE_NO_LOCATION);
            }
        } else {
            activity.currentCity = res.addressComponents.city;
            BaiduMapHelper.setCurrentCity(activity.currentCity);
            activity.refreshViewState();
        }
    }
}
