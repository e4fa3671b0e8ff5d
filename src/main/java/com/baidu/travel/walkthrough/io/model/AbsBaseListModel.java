/*
 * Holds a titled list of entries and returns each entry's key id and data path by position.
 * Subclasses fix the entry type, and the list passed to the constructor is stored as given, not
 * copied.
 */
package com.baidu.travel.walkthrough.io.model;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseListModel<T extends CommonListEntry> {

	public final String TypeName;
	public final List<T> Infolist;

	public AbsBaseListModel(String typeName) {
		this(typeName, new ArrayList<T>());
	}

	public AbsBaseListModel(String typeName, List<T> infolist) {
		this.TypeName = typeName;
		this.Infolist = infolist;
	}

	public String getTitle() {
		return TypeName;
	}

	/**
	 * Positions are list indexes, and an index outside the list throws from List.get.
	 */
	public String getItemId(int position) {
		return Infolist.get(position).KeyID;
	}

	public String getItemSource(int position) {
		return Infolist.get(position).DataPath;
	}

	public List<T> getList() {
		return Infolist;
	}

}
