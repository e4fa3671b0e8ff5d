/*
 * Describes one image load: source URL, target size and scale type. Two requests are equal only
 * when all four fields match, which lets ImageWorker keep a running load for the same view instead
 * of cancelling it.
 */
package com.baidu.travel.walkthrough.util.image;

import com.baidu.travel.walkthrough.util.ObjectUtils;

public class ImageRequest {
	
	public String url;
	public int width;
	public int height;
	public ImageScaleType priority;

	public ImageRequest(String url, int width, int height, ImageScaleType priority) {
		super();
		this.url = url;
		this.width = width;
		this.height = height;
		this.priority = priority;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		if (o instanceof ImageRequest) {
			ImageRequest request = (ImageRequest) o;
			boolean sizeEqual = (width == request.width) && (height == request.height);
			equal = sizeEqual && ObjectUtils.isEqualOrBothNull(url, request.url);
			equal = equal && priority == request.priority;
		}
		return equal;
	}
	
	@Override
	public int hashCode() {
		// Hashes the joined fields; priority must not be null, or ordinal() throws.
		return (url + width + height + priority.ordinal()).hashCode();
	}
}
