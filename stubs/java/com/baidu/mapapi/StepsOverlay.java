/*
 * Part of the map SDK stand-in (the real SDK can't be had): what RouteOverlay and TransitOverlay
 * share, a route shown as a line through its steps, one item a step, titled with the step's text.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;

abstract class StepsOverlay extends ItemizedOverlay<OverlayItem> {

    final MapView mapView;

    StepsOverlay(MapView mapView) {
        super(null);
        this.mapView = mapView;
    }

    /** The route shown, null before setData. */
    abstract MKRoute steps();

    @Override
    public int size() {
        return steps() == null ? 0 : steps().points.length;
    }

    @Override
    protected OverlayItem createItem(int index) {
        return new OverlayItem(steps().points[index], steps().titles[index], steps().titles[index]);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        MKRoute route = steps();
        if (route != null) {
            for (int i = 1; i < route.points.length; i++) {
                Point a = mapView.toPixels(route.points[i - 1]);
                Point b = mapView.toPixels(route.points[i]);
                canvas.drawLine(a.x, a.y, b.x, b.y, PAINT);
            }
        }
        super.draw(canvas, mapView, shadow);
    }
}
