/*
 * Stand-in for the map SDK's RouteOverlay (the real SDK can't be had): shows a driving or walking
 * route as a line through its steps, one item a step (start, the points on the way, end),
 * titled with the step's text.
 */
package com.baidu.mapapi;

import android.app.Activity;

public class RouteOverlay extends StepsOverlay {

    public MKRoute mRoute;

    public RouteOverlay(Activity activity, MapView mapView) {
        super(mapView);
    }

    public void setData(MKRoute route) {
        mRoute = route;
        populate();
    }

    /** Centres the map on the route's start. */
    public void animateTo() {
        mapView.getController().animateTo(mRoute.getStart());
    }

    @Override
    MKRoute steps() {
        return mRoute;
    }
}
