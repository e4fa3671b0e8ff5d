/*
 * Logs warnings for the network and permission state codes it recognises from the map library; it
 * ignores all other codes.
 */
package com.baidu.travel.walkthrough.util;

import com.baidu.mapapi.MKGeneralListener;

final class MapGeneralListener implements MKGeneralListener {

    @Override
    public void onGetNetworkState(int state) {
        if (state == 2) {
            LogUtils.warn("BaiduMapHelper", "location network connect error");
          } else if (state == 3) {
            LogUtils.warn("BaiduMapHelper", "location network data error");
          }
    }

    @Override
    public void onGetPermissionState(int state) {
        if (state == 300) {
            LogUtils.warn("BaiduMapHelper", "location permission denied");
          }

    }

}
