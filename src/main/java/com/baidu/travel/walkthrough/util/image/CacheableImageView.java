package com.baidu.travel.walkthrough.util.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can show a ReferencedBitmap and marks it displayed for as long as it does.
 */
public class CacheableImageView extends ImageView {

	// Not initialised in a field initialiser: the super constructor may already set a drawable.
	private ReferencedBitmap shown;

	public CacheableImageView(Context context) {
		super(context);
	}

	public CacheableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Wrapping the bitmap lets setImageDrawable find it and mark it.
	 */
	public void setImageBitmap(ReferencedBitmap bitmap) {
		setImageDrawable(new RecyclingBitmapDrawable(getResources(), bitmap));
	}

	/**
	 * Every drawable change passes here (setImageBitmap(Bitmap) too), so the bitmap shown before
	 * is released once the new one is marked.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		ReferencedBitmap previous = shown;
		shown = (drawable instanceof RecyclingBitmapDrawable)
				? ((RecyclingBitmapDrawable) drawable).getReferencedBitmap() : null;
		// The new bitmap is marked before the old one is released. Setting the same bitmap again
		// therefore never drops its count to zero, which would recycle it while it is on screen.
		if (shown != null) {
			shown.setDisplayed(true);
		}
		if (previous != null) {
			previous.setDisplayed(false);
		}
	}
}
