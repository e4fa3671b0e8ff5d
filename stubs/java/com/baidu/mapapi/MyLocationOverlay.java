/*
 * Stand-in for the map SDK's MyLocationOverlay (the real SDK can't be had): while enabled it
 * follows the device's location through the activity's BMapManager and draws a dot there.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;

public class MyLocationOverlay extends Overlay {

    private final MapActivity activity;
    private final MapView mapView;
    private GeoPoint myLocation;
    private final LocationListener listener = location -> {
        myLocation = toPoint(location);
        MyLocationOverlay.this.mapView.invalidate();
    };

    public MyLocationOverlay(Context context, MapView mapView) {
        this.activity = (MapActivity) context;
        this.mapView = mapView;
    }

    public boolean enableMyLocation() {
        MKLocationManager locationManager = activity.mapManager.getLocationManager();
        myLocation = toPoint(locationManager.getLocationInfo());
        locationManager.requestLocationUpdates(listener);
        return true;
    }

    public void disableMyLocation() {
        activity.mapManager.getLocationManager().removeUpdates(listener);
    }

    private static GeoPoint toPoint(Location location) {
        return location == null ? null : new GeoPoint((int) (location.getLatitude() * 1E6),
                (int) (location.getLongitude() * 1E6));
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (myLocation != null) {
            Point at = mapView.toPixels(myLocation);
            canvas.drawCircle(at.x, at.y, 10, ItemizedOverlay.PAINT);
        }
    }
}
