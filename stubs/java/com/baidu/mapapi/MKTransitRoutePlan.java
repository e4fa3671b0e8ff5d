/*
 * Stand-in for the map SDK's MKTransitRoutePlan (the real SDK can't be had): a public transport
 * plan, here one line riding the straight route from start to end (see MKRoute); the points on the
 * way are its via stops. Its distance is the great-circle distance in metres.
 */
package com.baidu.mapapi;

public class MKTransitRoutePlan {

    final MKRoute route;
    private final MKLine line;

    MKTransitRoutePlan(GeoPoint start, GeoPoint end) {
        route = new MKRoute(start, end, "乘车");
        line = new MKLine(route.points.length - 2);
    }

    public int getNumLines() {
        return 1;
    }

    public MKLine getLine(int index) {
        return index == 0 ? line : null;
    }

    public GeoPoint getStart() {
        return route.getStart();
    }

    public int getDistance() {
        return route.getDistance();
    }
}
