/*
 * Top-level guide for one city, holding an app name and description, a city id, a location, a list
 * of cover pictures and a list of named entries. Each entry lists data sources and cover images.
 * Both lists start empty and modifiable, and no constructor takes them as arguments.
 * getEntryByName finds an entry by its name.
 */
package com.baidu.travel.walkthrough.io.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TravelGuide {

	public final String AppName;
	public final String AppDes;

	public final List<Cover> PicInfo;
	public final List<TravelEntry> Infolist;

	public final String CityID;
	public final Location Location;

	/**
	 * Defaults to city id "00005", the same prefix the nearby-place asset file names use, and a
	 * Location built from (0, 0).
	 */
	public TravelGuide() {
		this(null, null, "00005", new Location(0, 0));
	}

	public TravelGuide(String AppName, String AppDes, String CityId, Location location) {
		this.AppName = AppName;
		this.AppDes = AppDes;

		this.CityID = CityId;
		this.Location = location;

		PicInfo = new ArrayList<TravelGuide.Cover>();
		Infolist = new ArrayList<TravelEntry>();
	}

	/**
	 * Linear search that returns the first entry whose Name equals the argument, or null when none
	 * matches. Every entry must have a non-null Name, while a null argument simply matches
	 * nothing.
	 */
	public TravelEntry getEntryByName(String name) {
		for (TravelEntry travelEntry : Infolist) {
			if (travelEntry.Name.equals(name)) {
				return travelEntry;
			}
		}
		return null;
	}

	/**
	 * Joins the fields with commas and renders both lists with Arrays.toString, which uses the
	 * Cover and TravelEntry toString forms.
	 */
	@Override
	public String toString() {
		return AppName + "," + AppDes + "," + CityID + "," + Location + ","
				+ Arrays.toString(PicInfo.toArray(new Cover[0]))
				+ Arrays.toString(Infolist.toArray(new TravelEntry[0]));
	}

	public static class Cover {

		public final String picUrl;
		public final String picTitle;
		public final String picDes;

		public Cover(String url, String thumbTitle, String thumbdes) {
			picUrl = url;
			picTitle = thumbTitle;
			picDes = thumbdes;
		}

		public String toString() {
			return picUrl + "," + picTitle + "," + picDes;
		}

	}

	public static class TravelEntry {

		public final String Name;
		public final String[] DataSource;
		public final String[] CoverImages;

		public TravelEntry(String name, String[] dataSource, String[] covers) {
			this.Name = name;
			this.DataSource = dataSource;
			this.CoverImages = covers;
		}

		public String toString() {
			return Name + "," + Arrays.toString(DataSource) + "," + Arrays.toString(CoverImages);
		}
	}
}
