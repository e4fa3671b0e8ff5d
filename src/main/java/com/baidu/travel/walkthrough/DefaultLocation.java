/*
 * Supplies the fixed map point that AppConfig uses as its map centre.
 */
package com.baidu.travel.walkthrough;

import com.baidu.mapapi.GeoPoint;

public class DefaultLocation {

	public static final GeoPoint location = new GeoPoint(26859362, 100232401);

}
