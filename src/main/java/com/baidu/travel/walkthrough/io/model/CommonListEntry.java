/*
 * Base list entry with title, picture URL, description, key id and data path. AbsBaseListModel
 * reads KeyID and DataPath by position, and the entry types of the other list models extend it.
 */
package com.baidu.travel.walkthrough.io.model;

public class CommonListEntry {

	public final String Title;
	public final String PicUrl;
	public final String Desc;
	public final String KeyID;
	public final String DataPath;
	
	public CommonListEntry(String title, String picUrl, String desc, String keyID,
			String dataPath) {
		this.Title = title;
		this.PicUrl = picUrl;
		this.Desc = desc;
		this.KeyID = keyID;
		this.DataPath = dataPath;
	}
}
