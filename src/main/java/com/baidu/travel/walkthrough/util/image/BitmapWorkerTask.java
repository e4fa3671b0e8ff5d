package com.baidu.travel.walkthrough.util.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class BitmapWorkerTask extends AsyncTask<ImageRequest, Void, Object> {

	ImageRequest request;
	final ImageWorker worker;
	/**
	 * Held weakly so a pending task does not keep the view alive.
	 */
	private final WeakReference<ImageView> imageViewReference;
	private boolean cacheableView;

	public BitmapWorkerTask(ImageWorker worker, ImageView imageView) {
		this.worker = worker;
		imageViewReference = new WeakReference<ImageView>(imageView);
		cacheableView = imageView instanceof CacheableImageView;
	}

	// Returns the ImageView associated with this task as long as the ImageView's
	// task still
	// points to this task as well. Returns null otherwise.
	private ImageView getAttachedImageView() {
		final ImageView imageView = imageViewReference.get();
		final BitmapWorkerTask bitmapWorkerTask = ImageWorker
				.getBitmapWorkerTask(imageView);

		// If the view was reused for another load, its drawable points to a different task. This
		// result is then dropped.
		if (this == bitmapWorkerTask) {
			return imageView;
		}

		return null;
	}

	/**
	 * The actual bitmap decoding worker. Called from this task's
	 * doInBackground method.
	 */
	protected Object loadBitmap(ImageRequest... params) {
		// request is set on the background thread. Until this line, cancelPotentialWork sees null
		// and cancels the task.
		request = params[0];
		Bitmap bitmap = null;
		final String urlKey = ImageWorker.generateUrlKey(request);

		// try to get bitmap from disk cache.
		if (worker.diskCache != null && !isCancelled() && getAttachedImageView() != null
				&& !worker.exitTasksEarly) {
			bitmap = worker.diskCache.getBitmap(urlKey);
		}	
		// process bitmap if no bitmap loaded. 
		if (bitmap == null && !isCancelled() && getAttachedImageView() != null
				&& !worker.exitTasksEarly) {
			bitmap = worker.processBitmap(request);
		}	
		// save processed bitmap into cache.
		if (bitmap != null && worker.diskCache != null && worker.cacheToDisk) {
			worker.diskCache.putBitmap(urlKey, bitmap);	
		}
		if (bitmap != null && worker.memoryCache != null) {
			worker.memoryCache.putBitmap(urlKey, bitmap);
		}
		
		Object imageObject = null;				
		// create recyclable bitmap if need.
		if (bitmap != null && worker.diskCache != null && worker.useRecyclableDrawables && cacheableView) {
			imageObject = new ReferencedBitmap(bitmap);
			worker.diskCache.putReferenced(urlKey, (ReferencedBitmap)imageObject);
		} else {
			imageObject = bitmap;
		}

		return imageObject;
	}

	/**
	 * Background processing.
	 */
	@Override
	protected Object doInBackground(ImageRequest... params) {
		return loadBitmap(params);
	}

	/**
	 * Once the image is processed, associates it to the imageView
	 */
	@Override
	protected void onPostExecute(Object object) {
		// A cancelled task's result is not shown, though it is already cached.
		if (isCancelled() || worker.exitTasksEarly) {
			object = null;
		}

		final ImageView imageView = getAttachedImageView();
		if (object != null && imageView != null) {
			worker.setImage(imageView, object);

		}
	}
}
