/*
 * Stand-in for the map SDK's TransitOverlay (the real SDK can't be had): shows a transit plan as a
 * line through its steps, one item a step (start, via stops, end), titled with the step's
 * text.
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
        return mPlan == null ? 0 : mPlan.route.points.length;
    }

    @Override
    protected OverlayItem createItem(int index) {
        return new OverlayItem(mPlan.route.points[index], mPlan.route.titles[index],
                mPlan.route.titles[index]);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (mPlan != null) {
            for (int i = 1; i < mPlan.route.points.length; i++) {
                Point a = mapView.toPixels(mPlan.route.points[i - 1]);
                Point b = mapView.toPixels(mPlan.route.points[i]);
                canvas.drawLine(a.x, a.y, b.x, b.y, PAINT);
            }
        }
        super.draw(canvas, mapView, shadow);
    }
}
