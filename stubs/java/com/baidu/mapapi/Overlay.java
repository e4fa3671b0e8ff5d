/*
 * Stand-in for the map SDK's Overlay (the real SDK can't be had): a layer on a MapView that draws
 * over the map and may take taps; this base draws nothing and takes none.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
