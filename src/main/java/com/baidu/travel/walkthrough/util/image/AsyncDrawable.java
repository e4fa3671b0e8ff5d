/*
 * Placeholder drawable an ImageView shows while a BitmapWorkerTask loads its image; it links the
 * view back to that task so ImageWorker can find or cancel it.
 */
package com.baidu.travel.walkthrough.util.image;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

class AsyncDrawable extends RecyclingBitmapDrawable {
	private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

	public AsyncDrawable(Resources res, Bitmap bitmap,
			BitmapWorkerTask bitmapWorkerTask) {
		super(res, bitmap);
		// Held weakly, so the drawable does not keep the task alive; getBitmapWorkerTask then
		// returns null once it is collected.
		bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
				bitmapWorkerTask);
	}

	public BitmapWorkerTask getBitmapWorkerTask() {
		return bitmapWorkerTaskReference.get();
	}
}
