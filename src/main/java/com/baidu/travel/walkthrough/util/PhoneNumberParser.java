package com.baidu.travel.walkthrough.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberParser {

	/**
	 * A run of at least three digits and inner hyphens, e.g. 0888-5123456, 13912345678 or 110.
	 * Anything else (spaces, commas, 、，/ or labels) separates numbers.
	 */
	private static final Pattern NUMBER = Pattern.compile("\\d[\\d-]*\\d\\d");

	/**
	 * The numbers in text, in order; an empty array when there are none.
	 */
	public static String[] parseNumbers(String text) {
		List<String> numbers = new ArrayList<String>();
		// A match starts with a digit and ends with two, so "12" and "5-6" are skipped. A trailing
		// hyphen is dropped: "0888-" gives "0888".
		Matcher matcher = NUMBER.matcher(text);
		while (matcher.find()) {
			numbers.add(matcher.group());
		}
		return numbers.toArray(new String[numbers.size()]);
	}

	/**
	 * The OS release (Build.VERSION.RELEASE) as it goes unencoded into a URL query: digits and
	 * dots only, e.g. "4.0.4" from "4.0.4 beta".
	 */
	public static String formatOsVersion(String release) {
		// Digits after the version stay: "4.0.4 beta 2" becomes "4.0.42". A release without digits
		// or dots gives "".
		return release.replaceAll("[^\\d.]", "");
	}
}
