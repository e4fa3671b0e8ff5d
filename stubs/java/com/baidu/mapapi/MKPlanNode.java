/*
 * Stand-in for the map SDK's MKPlanNode (the real SDK can't be had): the start or end of a route
 * search, a point and its name.
 */
package com.baidu.mapapi;

public class MKPlanNode {

    public GeoPoint pt;
    public String name;
}
