/*
 * Names the server environments ApiUrls chooses hosts from.
 */
package com.baidu.travel.walkthrough;

public enum ServerEnvironment {
	ONLINE,
	QA,
	RD
}
