/*
 * Lets a caller pass one MKSearchListener and override only the callback it needs, such as
 * onGetPoiResult, instead of implementing every one.
 */
package com.baidu.travel.walkthrough.util;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

/**
 * Map search listener that ignores every result; subclasses override the results they want.
 */
public class SearchResultAdapter implements MKSearchListener {

	/**
	 * Each empty body drops the result and the error code alike, so a subclass that overrides
	 * nothing never learns of a failed search.
	 */
	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
	}
}
