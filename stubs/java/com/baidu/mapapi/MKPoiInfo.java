/*
 * Stand-in for the map SDK's MKPoiInfo (the real SDK can't be had): one place found by
 * MKSearch.poiSearchInCity, its name and point.
 */
package com.baidu.mapapi;

public class MKPoiInfo {

    public String name;
    public GeoPoint pt;
}
