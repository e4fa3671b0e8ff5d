/*
 * Stand-in for the map SDK's MKSearch (the real SDK can't be had): answers each query on the main
 * thread through the listener of the latest init, computed from the call. Reverse geocoding gives
 * the city named by the system property "mapapi.city" (this machine's city; unset: no result).
 * Place search looks names up in com/baidu/mapapi/places.txt (city, name, latE6, lonE6 per line).
 * Route searches give one straight route from start to end, in steps (see MKRoute). Every query is
 * accepted (returns 0).
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class MKSearch {

    /** No result for the request: no city setting, or no place name contains the key. */
    private static final int ERROR_NOT_FOUND = 100;
    /** A route end without a point. */
    private static final int ERROR_NO_POINT = 101;
    /** The type of a place search answer: a list of places. The app reads no type. */
    private static final int TYPE_POI_LIST = 0;

    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int reverseGeocode(GeoPoint point) {
        String city = System.getProperty("mapapi.city", "");
        final MKAddrInfo info = city.isEmpty() ? null : new MKAddrInfo();
        if (info != null) {
            info.addressComponents.city = city;
        }
        answer(() -> listener.onGetAddrResult(info, info == null ? ERROR_NOT_FOUND : 0));
        return 0;
    }

    /** An empty city searches every city. */
    public int poiSearchInCity(String city, String key) {
        String name = key.trim();
        ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
        for (String[] place : places()) {
            if ((city.isEmpty() || city.startsWith(place[0])) && !name.isEmpty()
                    && place[1].contains(name)) {
                MKPoiInfo poi = new MKPoiInfo();
                poi.name = place[1];
                poi.pt = new GeoPoint(Integer.parseInt(place[2]), Integer.parseInt(place[3]));
                found.add(poi);
            }
        }
        final MKPoiResult result = found.isEmpty() ? null : new MKPoiResult(found);
        answer(() -> listener.onGetPoiResult(result, TYPE_POI_LIST,
                result == null ? ERROR_NOT_FOUND : 0));
        return 0;
    }

    public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
        final MKTransitRouteResult result = start.pt == null || end.pt == null ? null
                : new MKTransitRouteResult(new MKTransitRoutePlan(start.pt, end.pt));
        answer(() -> listener.onGetTransitRouteResult(result, result == null ? ERROR_NO_POINT : 0));
        return 0;
    }

    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        final MKRoutePlan plan = directPlan(start, end, "驾车");
        final MKDrivingRouteResult result = plan == null ? null : new MKDrivingRouteResult(plan);
        answer(() -> listener.onGetDrivingRouteResult(result, result == null ? ERROR_NO_POINT : 0));
        return 0;
    }

    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        final MKRoutePlan plan = directPlan(start, end, "步行");
        final MKWalkingRouteResult result = plan == null ? null : new MKWalkingRouteResult(plan);
        answer(() -> listener.onGetWalkingRouteResult(result, result == null ? ERROR_NO_POINT : 0));
        return 0;
    }

    private static MKRoutePlan directPlan(MKPlanNode start, MKPlanNode end, String verb) {
        return start.pt == null || end.pt == null ? null
                : new MKRoutePlan(new MKRoute(start.pt, end.pt, verb));
    }

    /** Runs the answer later on the main thread; it reads the listener then. */
    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The places file: tab-separated city, name, latE6, lonE6; "#" starts a comment line. */
    private static ArrayList<String[]> places() {
        ArrayList<String[]> places = new ArrayList<String[]>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                MKSearch.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    places.add(line.split("\t"));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return places;
    }
}
