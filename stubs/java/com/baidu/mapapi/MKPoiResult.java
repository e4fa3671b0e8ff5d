/*
 * Stand-in for the map SDK's MKPoiResult (the real SDK can't be had): the places found by
 * MKSearch.poiSearchInCity.
 */
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKPoiResult {

    private final ArrayList<MKPoiInfo> pois;

    MKPoiResult(ArrayList<MKPoiInfo> pois) {
        this.pois = pois;
    }

    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois;
    }
}
