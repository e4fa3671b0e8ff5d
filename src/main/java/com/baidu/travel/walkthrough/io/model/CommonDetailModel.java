/*
 * Holds the details of one entry: type name, name, cover, introduction, level, level description,
 * a location and a list of extra info rows. The constructor sets these final fields. The two
 * mutable strings dataSource and dataType are left null by both constructors.
 */
package com.baidu.travel.walkthrough.io.model;

import java.util.ArrayList;
import java.util.List;

public class CommonDetailModel {

	public final String TypeName;
	
	public final String Name;
	public final String Cover;
	public final String Introduce;
	public final List<ExtraInfo> ExtraInfos;
	public final Location Location;
	public final String Level;
	public final String LevelDesc;
	
	public String dataSource;
	public String dataType;

	/**
	 * Uses an empty extra-info list and a Location built from (0, 0) instead of nulls, so those
	 * two can be read without null checks.
	 */
	public CommonDetailModel() {
		this(null, null, null, null, new ArrayList<ExtraInfo>(), new Location(0, 0), null, null);
	}

	public CommonDetailModel(String typeName, String name, String cover, String introduce,
			List<ExtraInfo> extraInfos, Location location, String level, String levelDesc) {
		TypeName = typeName;
		
		Name = name;
		Cover = cover;
		Introduce = introduce;
		ExtraInfos = extraInfos;
		Location = location;
		Level = level;
		LevelDesc = levelDesc;
	}

	public static class ExtraInfo {

		public enum ExtraInfoDataType {
			Address, Phone, Website;
		}

		public final String Title;
		public final String[] Contents;
		public final String DataType;
		
		public ExtraInfo(String title, String[] contents, String dataType) {
			Title = title;
			Contents = contents;
			DataType = dataType;
		}

		/**
		 * Matches DataType to an enum constant by exact, case-sensitive name. An unknown or null
		 * DataType returns null instead of throwing. Example: "Phone" gives Phone, and "phone"
		 * gives null.
		 */
		public ExtraInfoDataType getExtraInfoDataType() {
			try {
				return ExtraInfoDataType.valueOf(DataType);
			} catch (Exception e) {
				return null;
			}
		}
	}

}
