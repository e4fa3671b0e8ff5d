/*
 * Stand-in for the map SDK's MapController (the real SDK can't be had): moves and zooms its
 * MapView at once (no animation).
 */
package com.baidu.mapapi;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.moveTo(point);
    }

    public void animateTo(GeoPoint point) {
        mapView.moveTo(point);
    }

    /** Returns the zoom level set, clamped to the map's range. */
    public int setZoom(int zoomLevel) {
        return mapView.zoomTo(zoomLevel);
    }
}
