/*
 * List model for notes whose entries add a time, user name and user image to the common fields.
 */
package com.baidu.travel.walkthrough.io.model;

public class NoteListModel extends AbsBaseListModel<NoteListModel.NoteListEntry> {

	public NoteListModel(String typeName) {
		super(typeName);
	}

	public static class NoteListEntry extends CommonListEntry {

		public final String Time;
		public final String UserImage;
		public final String UserName;
		
		/**
		 * The argument order puts UserName before UserImage, the reverse of the field
		 * declarations.
		 */
		public NoteListEntry(String Title, String PicUrl, String Desc, String KeyID,
				String DataPath, String Time, String UserName, String UserImage) {
			super(Title, PicUrl, Desc, KeyID, DataPath);
			
			this.Time = Time;
			this.UserImage = UserImage;
			this.UserName = UserName;
		}
	}

}
