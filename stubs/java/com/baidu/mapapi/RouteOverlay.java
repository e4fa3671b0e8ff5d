/*
 * Stand-in for the map SDK's RouteOverlay (the real SDK can't be had): shows a driving or walking
 * route as a line with two items, its start (index 0) and its end (index 1).
 */
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;

public class RouteOverlay extends ItemizedOverlay<OverlayItem> {

    private final MapView mapView;
    public MKRoute mRoute;

    public RouteOverlay(Activity activity, MapView mapView) {
        super(null);
        this.mapView = mapView;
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
    public int size() {
        return mRoute == null ? 0 : 2;
    }

    @Override
    protected OverlayItem createItem(int index) {
        return new OverlayItem(index == 0 ? mRoute.start : mRoute.end, "", "");
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (mRoute != null) {
            Point a = mapView.toPixels(mRoute.start);
            Point b = mapView.toPixels(mRoute.end);
            canvas.drawLine(a.x, a.y, b.x, b.y, PAINT);
        }
        super.draw(canvas, mapView, shadow);
    }
}
