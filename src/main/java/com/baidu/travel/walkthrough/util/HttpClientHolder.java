package com.baidu.travel.walkthrough.util;

import com.lib.http.HttpClient;

/**
 * One shared HttpClient, created when the class loads, for the whole process.
 */
public class HttpClientHolder {
	private static final HttpClient client = new HttpClient();

	public static HttpClient getClient() {
		return client;
	}
}
