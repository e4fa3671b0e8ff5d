/*
 * Base for server responses. errno starts as UNKNOWN_ERROR, so a response counts as successful
 * only after errno is set to NO_ERROR.
 */
package com.baidu.travel.walkthrough.io.model;

public class Response {
	
	public static final int NO_ERROR = 0;
	public static final int UNKNOWN_ERROR = -1;

	public int errno;
	public String msg;

	public Response() {
		errno = UNKNOWN_ERROR;
	}

	public boolean isSuccessful() {
		return errno == NO_ERROR;
	}
}
