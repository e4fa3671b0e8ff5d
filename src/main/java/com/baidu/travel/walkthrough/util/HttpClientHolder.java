package com.baidu.travel.walkthrough.util;

import com.squareup.otto.Bus;

/**
 * One shared HttpClient, created when the class loads, for the whole process.
 */
public class HttpClientHolder {
	private static final Bus client = new Bus();

	public static Bus getClient() {
		return client;
	}
}
