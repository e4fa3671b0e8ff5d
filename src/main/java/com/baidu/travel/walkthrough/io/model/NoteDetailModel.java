/*
 * Holds one travel note: type name, title, author, start and end dates as text, a URL and a body
 * of typed content items. The date helpers read StartTime and EndTime as yyyyMMdd strings to give
 * the year, the month and the trip length in days.
 */
package com.baidu.travel.walkthrough.io.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NoteDetailModel {

	public final String TypeName;

	public final String Name;
	public final String Author;
	public final String StartTime;
	public final String EndTime;
	public final String Url;
	public final List<ContentItem> MainBody;

	public NoteDetailModel() {
		this(null, null, null, null, null, null, null);
	}

	public NoteDetailModel(String typeName, String name, String author, String startTime,
			String endTime, String url, List<ContentItem> mainBody) {
		this.TypeName = typeName;

		this.Name = name;
		this.Author = author;
		this.StartTime = startTime;
		this.EndTime = endTime;
		this.Url = url;
		this.MainBody = mainBody;
	}
	
	/**
	 * Returns characters 4 and 5, so "20130512" gives "05". A StartTime of five or fewer
	 * characters gives "NA".
	 */
	public String getStartTimeMonth() {
		return StartTime.length() > 5 ? StartTime.substring(4, 6) : "NA";
	}
	
	/**
	 * Returns the first four characters, so "20130512" gives "2013". A StartTime shorter than four
	 * characters gives "NA".
	 */
	public String getStartTimeYear() {
		return StartTime.length() > 3 ? StartTime.substring(0, 4) : "NA";
	}
	
	/**
	 * Counts both the first and the last day. Start 20130510 and end 20130512 differ by 172800000
	 * ms, which divides by 86400000 to 2, and adding 1 gives 3. The long division drops any part
	 * of a day, and a date that fails to parse returns 0.
	 */
	public int getTimeDurationDay() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		// Read in UTC, where every day is 24 hours long, so a daylight-saving change between the
		// two dates does not cost a day.
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			Date st = df.parse(StartTime);
			Date et = df.parse(EndTime);
			
			return (int)(Math.ceil((et.getTime() - st.getTime()) / (1000 * 3600 * 24)) + 1);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * The constants name the DataType values Text, Image and Blank. The constructor does not check
	 * DataType against them.
	 */
	public static class ContentItem {

		public static final String TEXT = "Text";
		public static final String IMAGE = "Image";
		public static final String BLANK = "Blank";

		public final String DataType;
		public final String Content;

		public ContentItem(String dataType, String content) {
			DataType = dataType;
			Content = content;
		}
	}
}
