package com.baidu.travel.walkthrough.util.image;

import android.graphics.Bitmap;

/**
 * A bitmap that knows whether MemoryCache holds it (referenced) and how many views show it. It
 * is recycled once it has been shown, is shown nowhere and is no longer cached.
 */
public class ReferencedBitmap {

	private final Bitmap bitmap;
	private boolean referenced;
	private int displayCount;
	private boolean hasBeenDisplayed;

	public ReferencedBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * True while MemoryCache holds this entry.
	 */
	public synchronized void setReferenced(boolean referenced) {
		this.referenced = referenced;
		recycleIfUnused();
	}

	/**
	 * Called by CacheableImageView when it starts (true) or stops (false) showing this bitmap.
	 */
	synchronized void setDisplayed(boolean displayed) {
		if (displayed) {
			displayCount++;
			hasBeenDisplayed = true;
		} else {
			// An unmatched false can push the count below zero. The <= 0 test still treats that as
			// not shown.
			displayCount--;
		}
		recycleIfUnused();
	}

	private void recycleIfUnused() {
		// hasBeenDisplayed spares a new bitmap that leaves the cache before any view shows it. The
		// isRecycled check makes repeated calls harmless.
		if (displayCount <= 0 && !referenced && hasBeenDisplayed && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
