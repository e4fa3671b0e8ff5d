/*
 * Stand-in for the map SDK's MKRoutePlan (the real SDK can't be had): a driving or walking plan,
 * here one direct route.
 */
package com.baidu.mapapi;

public class MKRoutePlan {

    private final MKRoute route;

    MKRoutePlan(MKRoute route) {
        this.route = route;
    }

    public MKRoute getRoute(int index) {
        return index == 0 ? route : null;
    }
}
