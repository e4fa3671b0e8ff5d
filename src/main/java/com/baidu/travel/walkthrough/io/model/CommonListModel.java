/*
 * List model of plain CommonListEntry values. The no-argument form leaves the type name null and
 * starts an empty list.
 */
package com.baidu.travel.walkthrough.io.model;

import java.util.List;

public class CommonListModel extends AbsBaseListModel<CommonListEntry> {

	public CommonListModel() {
		this(null);
	}

	public CommonListModel(String typeName) {
		super(typeName);
	}

	public CommonListModel(String typeName, List<CommonListEntry> infolist) {
		super(typeName, infolist);
	}

}
