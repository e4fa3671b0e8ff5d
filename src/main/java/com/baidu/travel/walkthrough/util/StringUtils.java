package com.baidu.travel.walkthrough.util;

import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Joins the string collection with the specified separator
	 * @param collection The collection
	 * @param separator The separator
	 * @return The joined string
	 */
	public static String join(String[] collection, String separator) {
		// Null or empty input gives "" rather than null.
		if (collection == null || collection.length < 1 ) return "";
		StringBuilder builder = new StringBuilder();
		for (String item : collection) {
			builder.append(separator).append(item);
		}
		// Drops the leading separator; quoting makes regex characters in the separator match
		// literally.
		return builder.toString().replaceFirst(Pattern.quote(separator), "");
	}
}
