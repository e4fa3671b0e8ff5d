/*
 * List model with a more-URL string, whose entries add location, level, level description, a
 * recommend flag and a price to the common fields.
 */
package com.baidu.travel.walkthrough.io.model;

public class CommonListModelWithSuggestion extends
		AbsBaseListModel<CommonListModelWithSuggestion.CommonListEntryWithSuggestion> {

	public final String MoreUrl;

	public CommonListModelWithSuggestion(String typeName, String moreUrl) {
		super(typeName);
		this.MoreUrl = moreUrl;
	}

	public static class CommonListEntryWithSuggestion extends CommonListEntry {
		
		public final Location Location;
		public final String Level;
		public final String LevelDesc;
		
		public final String recommend;
		public final String Price;

		/**
		 * After DataPath the arguments come in the order recommend, Price, location, Level,
		 * LevelDesc, which differs from the field order.
		 */
		public CommonListEntryWithSuggestion(String Title, String PicUrl, String Desc, String KeyID,
				String DataPath, String recommend,
				String Price, Location location, String Level,
				String LevelDesc) {
			super(Title, PicUrl, Desc, KeyID, DataPath);

			this.Location = location;
			this.Level = Level;
			this.LevelDesc = LevelDesc;
			this.recommend = recommend;
			this.Price = Price;
		}
		
		/**
		 * Only the exact string "1" counts as recommended, so null, "0" or "true" give false.
		 */
		public boolean isRecommend() {
			return "1".equals(recommend);
		}

	}

}
