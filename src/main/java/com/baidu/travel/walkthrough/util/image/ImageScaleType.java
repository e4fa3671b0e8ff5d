package com.baidu.travel.walkthrough.util.image;

public enum ImageScaleType {
	
	/**
	 * Sampled down further so that at most 100K pixels are decoded
	 */
	LOW,
	
	/**
	 * Sampled so the decoded image has at most twice the requested pixel count.
	 */
	NORMAL,
	
	/**
	 * Assets are decoded without scaling
	 */
	HIGH

}
