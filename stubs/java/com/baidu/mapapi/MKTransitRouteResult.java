/*
 * Stand-in for the map SDK's MKTransitRouteResult (the real SDK can't be had): the answer to
 * MKSearch.transitSearch, one plan.
 */
package com.baidu.mapapi;

public class MKTransitRouteResult {

    private final MKTransitRoutePlan plan;

    MKTransitRouteResult(MKTransitRoutePlan plan) {
        this.plan = plan;
    }

    public MKTransitRoutePlan getPlan(int index) {
        return index == 0 ? plan : null;
    }
}
