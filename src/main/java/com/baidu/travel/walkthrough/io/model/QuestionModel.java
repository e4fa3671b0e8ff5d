/*
 * Reads a stream model as question-and-answer pairs and turns it into a flat CommonListModel under
 * the same type name.
 */
package com.baidu.travel.walkthrough.io.model;

import java.util.ArrayList;
import java.util.List;

public class QuestionModel extends StreamInfoModel {

	public QuestionModel(String typeName, List<InfoItem> infos) {
		super(typeName, infos);
	}

	/**
	 * Walks the merged stream in fixed pairs. A Title followed by a Text becomes an entry with the
	 * question as title and the answer as description. Any other pair is skipped whole, and an odd
	 * last item is dropped. Example: Title, Text, Image, Title gives one entry.
	 */
	public CommonListModel convertToList() {
		List<Streamer> streamers = this.getCombinedList();
		List<CommonListEntry> entries = new ArrayList<CommonListEntry>(streamers.size() / 2);
		for (int i = 0; i < streamers.size() - 1; i += 2) {
			Streamer q = streamers.get(i);
			Streamer a = streamers.get(i + 1);
			if (InfoItem.TITLE.equals(q.dataType) && InfoItem.TEXT.equals(a.dataType)) {
				CommonListEntry ce = new CommonListEntry(q.text, null,
						a.text, null, null);
				entries.add(ce);
			}
		}
		return new CommonListModel(this.TypeName, entries);
	}
}
