package com.baidu.travel.walkthrough.util.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable over a plain bitmap (never recycled here) or over a ReferencedBitmap, which
 * CacheableImageView marks displayed while it shows this drawable and which recycles itself when
 * neither shown nor cached.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	private ReferencedBitmap referencedBitmap;

	/**
	 * There is no ReferencedBitmap here, so CacheableImageView marks nothing and the caller owns
	 * this bitmap.
	 */
	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public RecyclingBitmapDrawable(Resources res, ReferencedBitmap referencedBitmap) {
		super(res, referencedBitmap.getBitmap());
		this.referencedBitmap = referencedBitmap;
	}

	/**
	 * Null when the drawable was built from a plain Bitmap.
	 */
	ReferencedBitmap getReferencedBitmap() {
		return referencedBitmap;
	}
}
