package com.baidu.travel.walkthrough.ui.widget;

/**
 * One image of an ImagePager: its URL ("asset:" or http) and its caption.
 */
public class ImageInfo {
	public final String data;
	public final String title;
	public final String description;

	/**
	 * Final fields, stored as given; null values are not replaced.
	 */
	public ImageInfo(String data, String title, String description) {
		this.data = data;
		this.title = title;
		this.description = description;
	}
}
