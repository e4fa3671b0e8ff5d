package com.baidu.travel.walkthrough.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class StreamUtils {

	/**
	 * The charset is named so the text does not depend on the platform default. The reader is
	 * never closed, which would close the caller's stream.
	 */
	private static BufferedReader utf8Reader(InputStream is) throws UnsupportedEncodingException {
		return new BufferedReader(new InputStreamReader(is, "UTF-8"));
	}

	/**
	 * The whole stream as UTF-8 text; null if reading fails. The caller closes the stream.
	 */
	public static String readStream(InputStream is) {
		try {
			BufferedReader reader = utf8Reader(is);
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				// A read may return fewer than 4096 chars, so only the first count are appended.
				sb.append(buffer, 0, count);
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The first whole line in which regex is found (find, not matches), reading no further; null
	 * when no line has it or reading fails.
	 */
	public static String readMatchingLine(InputStream is, String regex) {
		// The pattern is compiled before reading starts. An invalid regex throws
		// PatternSyntaxException here, and the catch below does not take it.
		Pattern pattern = Pattern.compile(regex);
		try {
			BufferedReader reader = utf8Reader(is);
			String line;
			while ((line = reader.readLine()) != null) {
				if (pattern.matcher(line).find()) {
					return line;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
