package com.baidu.travel.walkthrough.io.model;

/**
 * A place's coordinates in degrees, as the data files give them.
 */
public class Location {
	public double lat;
	public double lng;

	/**
	 * Latitude first, then longitude, in degrees; neither is range-checked.
	 */
	public Location(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	@Override
	public String toString() {
		return "Location [lat=" + lat + ", lng=" + lng + "]";
	}
}
