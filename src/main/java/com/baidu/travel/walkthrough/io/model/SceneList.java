/*
 * A typed list model whose entries add a recommend string to the fields passed up to
 * CommonListEntryWithSuggestion.
 */
package com.baidu.travel.walkthrough.io.model;

public class SceneList extends AbsBaseListModel<SceneList.SceneEntry> {
    public SceneList(String typeName) {
        super(typeName);
    }

	public static class SceneEntry extends CommonListModelWithSuggestion.CommonListEntryWithSuggestion {
		public final String recommend;

		public SceneEntry(String address, String city, String phone, String url,
				String cool, String recommend, Location location,
				String description, String name) {
			super(address, city, phone, url, cool, location, description, name);
			this.recommend = recommend;
		}

		public boolean isRecommend() {
			// Only the exact string "1" counts, so null, "0" or "true" all give false.
			return "1".equals(recommend);
		}
	}
}
