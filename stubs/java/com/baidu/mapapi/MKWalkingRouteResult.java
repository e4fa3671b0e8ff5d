/*
 * Stand-in for the map SDK's MKWalkingRouteResult (the real SDK can't be had): the answer to
 * MKSearch.walkingSearch, one plan.
 */
package com.baidu.mapapi;

public class MKWalkingRouteResult {

    private final MKRoutePlan plan;

    MKWalkingRouteResult(MKRoutePlan plan) {
        this.plan = plan;
    }

    public MKRoutePlan getPlan(int index) {
        return index == 0 ? plan : null;
    }
}
