/*
 * Holds one city's album: app name, description, city id, location and an ordered list of cover
 * pictures, each with a URL, title and description. toString joins all fields with commas.
 */
package com.baidu.travel.walkthrough.io.model;

import com.baidu.travel.walkthrough.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityAlbum {
	public final String AppName;
	public final String AppDes;
	public final String CityID;
	public final Location Location;
	public final List<Cover> PicInfo;

	/**
	 * Defaults to a null name and description, Config.CITY_ID, and a location at 0.0, 0.0.
	 */
	public CityAlbum() {
		this(null, null, Config.CITY_ID, new Location(0.0, 0.0));
	}

	public CityAlbum(String appName, String appDes, String cityID,
			Location location) {
		AppName = appName;
		AppDes = appDes;
		CityID = cityID;
		Location = location;
		// The list starts empty and stays mutable even though the field is final.
		PicInfo = new ArrayList<Cover>();
	}

	@Override
	public String toString() {
		// String.valueOf makes a null AppName print as null instead of failing in the
		// StringBuilder constructor.
		return new StringBuilder(String.valueOf(AppName)).append(",").append(AppDes)
				.append(",").append(CityID).append(",").append(Location)
				.append(",").append(Arrays.toString(PicInfo.toArray(new Cover[0]))).toString();
	}

	public static class Cover {
		public final String picUrl;
		public final String picTitle;
		public final String picDes;

		public Cover(String picUrl, String picTitle, String picDes) {
			this.picUrl = picUrl;
			this.picTitle = picTitle;
			this.picDes = picDes;
		}

		@Override
		public String toString() {
			return new StringBuilder(String.valueOf(picUrl)).append(",").append(picTitle)
					.append(",").append(picDes).toString();
		}

	}

}
