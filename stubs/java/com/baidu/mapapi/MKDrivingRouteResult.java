/*
 * Stand-in for the map SDK's MKDrivingRouteResult (the real SDK can't be had): the answer to
 * MKSearch.drivingSearch, one plan.
 */
package com.baidu.mapapi;

public class MKDrivingRouteResult {

    private final MKRoutePlan plan;

    MKDrivingRouteResult(MKRoutePlan plan) {
        this.plan = plan;
    }

    public MKRoutePlan getPlan(int index) {
        return index == 0 ? plan : null;
    }
}
