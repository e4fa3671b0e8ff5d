/*
 * Stand-in for the map SDK's TransitOverlay (the real SDK can't be had): shows a transit plan as a
 * line through its steps, one item a step (start, via stops, end), titled with the step's
 * text.
 */
package com.baidu.mapapi;

import android.app.Activity;

public class TransitOverlay extends StepsOverlay {

    public MKTransitRoutePlan mPlan;

    public TransitOverlay(Activity activity, MapView mapView) {
        super(mapView);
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
    MKRoute steps() {
        return mPlan == null ? null : mPlan.route;
    }
}
