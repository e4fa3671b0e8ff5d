/*
 * Stand-in for the map SDK's MKTransitRoutePlan (the real SDK can't be had): a public transport
 * plan, here one line running directly from start to end; its distance is the great-circle
 * distance in metres.
 */
package com.baidu.mapapi;

public class MKTransitRoutePlan {

    final GeoPoint start;
    final GeoPoint end;
    private final MKLine line = new MKLine();

    MKTransitRoutePlan(GeoPoint start, GeoPoint end) {
        this.start = start;
        this.end = end;
    }

    public int getNumLines() {
        return 1;
    }

    public MKLine getLine(int index) {
        return index == 0 ? line : null;
    }

    public GeoPoint getStart() {
        return start;
    }

    public int getDistance() {
        return MKRoute.distance(start, end);
    }
}
