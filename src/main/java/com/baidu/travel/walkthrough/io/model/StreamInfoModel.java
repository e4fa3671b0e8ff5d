/*
 * Holds an ordered stream of typed info items, each with several content strings, and offers two
 * flattened views. One view gives one Streamer per item, and the other merges runs of the same
 * type. Both views join an item's contents with newlines, and QuestionModel builds on the merged
 * view.
 */
package com.baidu.travel.walkthrough.io.model;

import com.baidu.travel.walkthrough.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StreamInfoModel {

	public final String TypeName;
	public final List<InfoItem> Infos;

	public StreamInfoModel() {
		this(null, new ArrayList<InfoItem>());
	}

	public StreamInfoModel(String typeName, List<InfoItem> infos) {
		this.TypeName = typeName;

		this.Infos = infos;
	}

	/**
	 * Keeps one open Streamer. An item of the same type as the open one is appended after a
	 * newline; otherwise the open one is closed into the list and a new one started. Example:
	 * Text[a], Text[b,c], Image[x] gives Text "a\nb\nc" and Image "x". Empty Infos gives an empty
	 * list, and an item whose DataType is null is overwritten by the next item and never added.
	 */
	public List<Streamer> getCombinedList() {
		List<Streamer> combined = new ArrayList<Streamer>(Infos.size());
		Streamer lastStreamer = new Streamer();
		for (InfoItem item : Infos) {
			if (lastStreamer.dataType != null && lastStreamer.dataType.equals(item.DataType)) {
				lastStreamer.append("\n" + StringUtils.join(item.Contents, "\n"));
				lastStreamer.dataType = item.DataType;
			} else {
				if (lastStreamer.dataType != null) {
					combined.add(lastStreamer);
					lastStreamer = new Streamer();
				}
				lastStreamer.text = StringUtils.join(item.Contents, "\n");
				lastStreamer.dataType = item.DataType;
			}
		}
		if (lastStreamer.dataType != null) {
			combined.add(lastStreamer);
		}
		return combined;
	}

	/**
	 * Makes one Streamer per item in order with no merging, so the result is always as long as
	 * Infos.
	 */
	public List<Streamer> getPlainList() {
		List<Streamer> plain = new ArrayList<Streamer>(Infos.size());
		for (InfoItem item : Infos) {
			Streamer streamer = new Streamer();
			streamer.dataType = item.DataType;
			streamer.text = StringUtils.join(item.Contents, "\n");
			plain.add(streamer);
		}
		return plain;
	}

	/**
	 * These are the type names compared with DataType. Title followed by Text is the pair
	 * QuestionModel looks for.
	 */
	public static class InfoItem {

		public static final String TITLE = "Title";
		public static final String SUBTITLE = "SubTitle";
		public static final String TEXT = "Text";
		public static final String IMAGE = "Image";
		public static final String PHONE = "Phone";

		public final String DataType;
		public final String[] Contents;

		public InfoItem(String dataType, String[] contents) {
			this.DataType = dataType;

			this.Contents = contents;
		}

	}

	public static class Streamer {

		public String dataType;
		public String text = "";

		public Streamer append(String content) {
			text += content;
			return this;
		}

	}

}
