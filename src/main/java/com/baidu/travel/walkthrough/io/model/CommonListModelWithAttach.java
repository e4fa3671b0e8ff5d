/*
 * List model whose entries add an attach id, source and name to the common entry fields. Its only
 * constructor starts with an empty list.
 */
package com.baidu.travel.walkthrough.io.model;

public class CommonListModelWithAttach extends
		AbsBaseListModel<CommonListModelWithAttach.CommonListEntryWithAttach> {

	public CommonListModelWithAttach(String typeName) {
		super(typeName);
	}

	public static class CommonListEntryWithAttach extends CommonListEntry {

		public final String attachID;
		public final String attachSource;
		public final String attachName;

		/**
		 * The five common fields come first and go straight to CommonListEntry, followed by the
		 * three attach fields.
		 */
		public CommonListEntryWithAttach(String Title, String PicUrl, String Desc, String KeyID,
				String DataPath, String attachID, String attachSource, String attachName) {
			super(Title, PicUrl, Desc, KeyID, DataPath);
			this.attachID = attachID;
			this.attachSource = attachSource;
			this.attachName = attachName;
		}
	}

}
