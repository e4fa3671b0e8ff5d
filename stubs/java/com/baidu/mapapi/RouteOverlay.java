/*
 * Stand-in for the map SDK's RouteOverlay (the real SDK can't be had): shows a driving or walking
 * route as a line through its steps, one item a step (start, the points on the way, end),
 * titled with the step's text.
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
        return mRoute == null ? 0 : mRoute.points.length;
    }

    @Override
    protected OverlayItem createItem(int index) {
        return new OverlayItem(mRoute.points[index], mRoute.titles[index], mRoute.titles[index]);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (mRoute != null) {
            for (int i = 1; i < mRoute.points.length; i++) {
                Point a = mapView.toPixels(mRoute.points[i - 1]);
                Point b = mapView.toPixels(mRoute.points[i]);
                canvas.drawLine(a.x, a.y, b.x, b.y, PAINT);
            }
        }
        super.draw(canvas, mapView, shadow);
    }
}
