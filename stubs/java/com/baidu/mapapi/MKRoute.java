/*
 * Stand-in for the map SDK's MKRoute (the real SDK can't be had): a route drawn straight from start
 * to end and cut into three equal legs. Its steps are the four points (start, two on the way, end);
 * each step's title tells its leg, computed from the points: "第1段：向东北步行420米" (the verb comes
 * from the search), the end's title "到达终点". Distances are great-circle distances in metres.
 */
package com.baidu.mapapi;

public class MKRoute {

    private static final double EARTH_RADIUS_METRES = 6371000;
    private static final int LEGS = 3;
    private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西",
            "西北" };

    final GeoPoint[] points = new GeoPoint[LEGS + 1];
    final String[] titles = new String[LEGS + 1];

    MKRoute(GeoPoint start, GeoPoint end, String verb) {
        for (int i = 0; i <= LEGS; i++) {
            points[i] = new GeoPoint(
                    start.getLatitudeE6() + (end.getLatitudeE6() - start.getLatitudeE6()) * i / LEGS,
                    start.getLongitudeE6()
                            + (end.getLongitudeE6() - start.getLongitudeE6()) * i / LEGS);
        }
        for (int i = 0; i < LEGS; i++) {
            int metres = distance(points[i], points[i + 1]);
            titles[i] = "第" + (i + 1) + "段：向" + direction(points[i], points[i + 1]) + verb
                    + (metres < 1000 ? metres + "米" : String.format("%.1f公里", metres / 1000.0));
        }
        titles[LEGS] = "到达终点";
    }

    public GeoPoint getStart() {
        return points[0];
    }

    public int getDistance() {
        return distance(points[0], points[LEGS]);
    }

    /** One of eight compass directions from a to b. */
    private static String direction(GeoPoint a, GeoPoint b) {
        double north = b.getLatitudeE6() - a.getLatitudeE6();
        double east = (b.getLongitudeE6() - a.getLongitudeE6())
                * Math.cos(Math.toRadians(a.getLatitudeE6() / 1E6));
        long sector = Math.round(Math.toDegrees(Math.atan2(east, north)) / 45);
        return DIRECTIONS[(int) ((sector + 8) % 8)];
    }

    static int distance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
        double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h)));
    }
}
