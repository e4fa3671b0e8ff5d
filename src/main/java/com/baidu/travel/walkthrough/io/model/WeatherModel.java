package com.baidu.travel.walkthrough.io.model;

/**
 * Weather forecast of one city, as the weather service (and the weather asset) gives it.
 */
public class WeatherModel {

	public WeatherInfo weatherinfo;

	public static class WeatherInfo {
		/** Forecast hour, e.g. "08" or "18". */
		public String fchh;
		/** Temperature ranges such as "20℃~8℃". */
		public String temp1, temp2, temp3, temp4, temp5, temp6;
		public String img_title1, img_title2, img_title3, img_title4, img_title5, img_title6,
				img_title7, img_title8, img_title9, img_title10, img_title11;

		/** temp1 to temp6, each split at "~", in order. */
		public String[] getTemps() {
			StringBuilder all = new StringBuilder();
			for (String temp : new String[] { temp1, temp2, temp3, temp4, temp5, temp6 }) {
				all.append(temp == null ? "" : temp).append('~');
			}
			// The limit -1 keeps empty parts. Six temps like "20℃~8℃" give 12 values plus a
			// trailing "", 13 in all. A null temp gives one "" where two values would be.
			return all.toString().split("~", -1);
		}
	}

	/**
	 * Kinds of weather, in the order of the weather icon's levels (level = value + 1).
	 */
	public enum WeatherType {
		SUNNY("晴"), CLOUDY("多云"), OVERCAST("阴"), RAIN("雨"), SNOW("雪"), THUNDER("雷"), FOG("雾");

		private final String word;

		WeatherType(String word) {
			this.word = word;
		}

		/**
		 * The kind of a description such as "雷阵雨转多云": the first part counts; -1 if unknown.
		 */
		public static int getTypeIntValue(String desc) {
			if (desc == null) {
				return -1;
			}
			// Only the part before the first "转" is matched; a desc without it is used whole.
			String first = desc.split("转")[0];
			int found = -1;
			// There is no break, so the last matching kind in declaration order wins: "雷阵雨" gives
			// THUNDER (5), not RAIN (3).
			for (WeatherType type : values()) {
				if (first.contains(type.word)) {
					found = type.ordinal();
				}
			}
			return found;
		}
	}
}
