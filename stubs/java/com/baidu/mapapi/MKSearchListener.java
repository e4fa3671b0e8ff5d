/*
 * Stand-in for the map SDK's MKSearchListener (the real SDK can't be had): receives MKSearch's
 * answers on the main thread. Error 0 means a result; any other value comes with a null result.
 */
package com.baidu.mapapi;

public interface MKSearchListener {

    void onGetAddrResult(MKAddrInfo result, int error);

    void onGetPoiResult(MKPoiResult result, int type, int error);

    void onGetTransitRouteResult(MKTransitRouteResult result, int error);

    void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

    void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);
}
