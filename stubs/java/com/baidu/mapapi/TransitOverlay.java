/*
 * Stand-in for the map SDK's TransitOverlay (the real SDK can't be had): shows a transit plan as a
 * line with two items, its start (index 0) and its end (index 1).
 */
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;

public class TransitOverlay extends ItemizedOverlay<OverlayItem> {

    private final MapView mapView;
    public MKTransitRoutePlan mPlan;

    public TransitOverlay(Activity activity, MapView mapView) {
        super(null);
        this.mapView = mapView;
    }

    public void setData(MKTransitRoutePlan plan) {
        mPlan = plan;
        populate();
    }

    /** Centres the map on the plan's start. */
    public void animateTo() {
        mapView.getController().animateTo(mPlan.getStart());
    }

    @Override
    public int size() {
        return mPlan == null ? 0 : 2;
    }

    @Override
    protected OverlayItem createItem(int index) {
        return new OverlayItem(index == 0 ? mPlan.start : mPlan.end, "", "");
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (mPlan != null) {
            Point a = mapView.toPixels(mPlan.start);
            Point b = mapView.toPixels(mPlan.end);
            canvas.drawLine(a.x, a.y, b.x, b.y, PAINT);
        }
        super.draw(canvas, mapView, shadow);
    }
}
