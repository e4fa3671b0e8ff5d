/*
 * Stand-in for the map SDK's MKGeneralListener (the real SDK can't be had): the listener handed to
 * BMapManager.init for network and permission problems. The stand-in has none to report.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

    void onGetNetworkState(int state);

    void onGetPermissionState(int state);
}
