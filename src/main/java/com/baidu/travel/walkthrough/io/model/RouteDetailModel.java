/*
 * Holds a route guide: name, introduction and a list of route items. Each item has a title,
 * summary lines and a strip of pictures, and each picture carries a title, key id and data path.
 */
package com.baidu.travel.walkthrough.io.model;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailModel {

	public final String TypeName;
	public final String Name;
	public final String Introduce;
	public final List<RouteItem> Routes;

	/**
	 * Starts with an empty, modifiable route list instead of null.
	 */
	public RouteDetailModel() {
		this(null, null, null, new ArrayList<RouteDetailModel.RouteItem>());
	}

	public RouteDetailModel(String typeName, String name, String introduce, List<RouteItem> routes) {
		this.TypeName = typeName;

		this.Name = name;
		this.Introduce = introduce;
		this.Routes = routes;
	}

	public static class RouteItem {

		public final String Title;
		public final String[] Summary;
		public final List<FilmStrip> Filmstrips;

		public RouteItem(String title, String[] summary, List<FilmStrip> filmstrips) {
			this.Title = title;
			this.Summary = summary;
			this.Filmstrips = filmstrips;
		}
	}

	public static class FilmStrip {

		public final String Title;
		public final String PicUrl;
		public final String KeyID;
		public final String DataPath;

		/**
		 * PicUrl comes first and Title second, the opposite of the field order, so swapped
		 * arguments would exchange picture and caption without any error.
		 */
		public FilmStrip(String PicUrl, String Title, String KeyID, String DataPath) {
			this.Title = Title;
			this.PicUrl = PicUrl;
			this.KeyID = KeyID;
			this.DataPath = DataPath;
		}
	}

}
