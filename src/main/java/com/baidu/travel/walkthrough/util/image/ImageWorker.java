package com.baidu.travel.walkthrough.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.travel.walkthrough.util.CompatUtils;
import com.baidu.travel.walkthrough.util.LogUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Base loader. It serves a cached bitmap when present, otherwise binds a BitmapWorkerTask to the
 * view through an AsyncDrawable. Subclasses supply processBitmap, which runs on the task's
 * background thread.
 */
public abstract class ImageWorker {

	private static final String logTag = LogUtils.getTagFor(ImageWorker.class);

	private static final int RESOURCE_MEM = 2;
	
	// application context
	protected Context context;

	protected boolean fadeIn = false;
	protected boolean exitTasksEarly = false;
	protected boolean useRecyclableDrawables = true;
	protected boolean cacheToDisk = true;
	protected boolean pauseWork = false;

	// disk cache
	protected ImageLoader diskCache;

	// memory cache
	protected BitmapMemoryCache memoryCache;
	/**
	 * Placeholder bitmaps decoded from resources, keyed by resourceKey. This class adds entries in
	 * loadImage and never removes them.
	 */
	protected final Hashtable<String, Bitmap> resourceBitmaps = new Hashtable<String, Bitmap>(
			RESOURCE_MEM);
	// Tasks started by this worker, held weakly; stop() cancels them.
	private final Set<BitmapWorkerTask> tasks = Collections.newSetFromMap(new WeakHashMap<BitmapWorkerTask, Boolean>());

	/**
	 * The view holds an AsyncDrawable only while a load is pending. Once setImage replaces it, no
	 * task is found.
	 */
	static AsyncDrawable getAsyncDrawable(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return (AsyncDrawable) drawable;
			}
		}
		return null;
	}

	static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		AsyncDrawable asyncDrawable = getAsyncDrawable(imageView);
		if (asyncDrawable != null) {
			return asyncDrawable.getBitmapWorkerTask();
		}
		return null;
	}

	/**
	 * Hash a resource id to use as a hash map lookup.
	 */
	public static String resourceKey(int resId, ImageRequest request) {
		// Non-positive ids give an empty key. loadImage never stores that key, so its lookup
		// returns a null default bitmap.
		if (!isValidResource(resId)) {
			return "";
		}
		// Width and height are part of the key, so one resource at two sizes is decoded and kept
		// twice.
		return sha1(String.valueOf(resId) + "-" + String.valueOf(request.width) + "-"
				+ String.valueOf(request.height) + "-VERSION"
				+ String.valueOf(1));
	}

	/*
	 * Create a sha-1 string form data
	 */
	private static String sha1(String data) {
		String validData = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(data.getBytes());
			validData = bytesToHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			// Falls back to the decimal String hashCode, which never matches a SHA-1 key for the
			// same data.
			validData = String.valueOf(data.hashCode());
		}
		return validData;
	}

	/*
	 * Convert from bytes to hex string
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masks the byte to 0..255 and pads single digits, so 0x0A becomes "0a" and a 20-byte
			// digest gives 40 hex characters.
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	private static boolean isValidResource(int resId) {
		return (resId > 0);
	}

	/**
	 * Cancels the task bound to the view unless it already loads the same request.
	 * 
	 * @param imageRequest
	 * @param imageView
	 * @return true if a new load is needed, false if the same request is
	 *         already being loaded
	 */
	public static boolean cancelPotentialWork(ImageRequest imageRequest, ImageView imageView) {

		// A task whose request is still null has not reached loadBitmap yet. It is cancelled even
		// if it was started for this same request.
		boolean result = true;
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			ImageRequest data = bitmapWorkerTask.request;
			if (data == null || !data.equals(imageRequest) || bitmapWorkerTask.isCancelled()) {
				bitmapWorkerTask.cancel(true);
				LogUtils.debug(logTag, "cancelPotentialWork - cancelled work for "
						+ imageRequest);
			} else {
				result = false;
			}
		}
		return result;
	}

	public static boolean isValidRequest(ImageRequest imageRequest) {
		// Invalid requests get only the placeholder; no task is started for them.
		return !TextUtils.isEmpty(imageRequest.url) && imageRequest.width > 0 && imageRequest.height > 0;
	}

	/**
	 * Hash a request object to use as a memory cache lookup.
	 */
	public static String generateUrlKey(ImageRequest imageRequest) {
		if (TextUtils.isEmpty(imageRequest.url)) {
			return "";
		}
		// The "-VERSION1" suffix is part of the disk-cache key. Changing it makes previously
		// stored entries unreachable.
		return sha1(imageRequest.url + "-" + String.valueOf(imageRequest.width) + "-"
				+ String.valueOf(imageRequest.height) + "-VERSION"
				+ String.valueOf(1));
	}

	protected ImageWorker(Context context) {
		this.context = context;
		// memoryCache stays null here, so memory lookups and stores are skipped unless a subclass
		// assigns it.
		diskCache = ImageLoader.getInstance(context);
	}

	protected abstract Bitmap processBitmap(ImageRequest imageRequest);

	/**
	 * Clears the cache
	 */
	public void clearCache() {
		if (diskCache != null) {
			diskCache.clearCache(context);
		}
	}

	/**
	 * Called when the processing is complete and the final bitmap should be set
	 * on the ImageView.
	 * 
	 * @param imageView
	 * @param object
	 */
	protected void setImage(ImageView imageView, Object object) {

		// object must be a ReferencedBitmap or a Bitmap. The background placeholder is cleared so
		// it does not show behind the 200 ms fade.
		if (fadeIn) {
			// Transition drawable with a transparent drwabale and the final bitmap
			final TransitionDrawable td = new TransitionDrawable(new Drawable[] { 
					new ColorDrawable(Color.TRANSPARENT),
					(object instanceof ReferencedBitmap) ? 
							new RecyclingBitmapDrawable(context.getResources(), (ReferencedBitmap) object) : 
							new BitmapDrawable(context.getResources(), (Bitmap) object)
					 });
			// Set background to loading bitmap
			CompatUtils.clearBackground(imageView, null);
			imageView.setImageDrawable(td);
			td.startTransition(200);
		} else {			
			// BitmapWorkerTask creates a ReferencedBitmap only for CacheableImageView targets, so
			// the plain branch receives a Bitmap.
			if ((object instanceof ReferencedBitmap) && (imageView instanceof CacheableImageView)) {
				((CacheableImageView) imageView).setImageBitmap((ReferencedBitmap) object);
			} else {
				imageView.setImageBitmap((Bitmap) object);
			}
		}
	}

	/**
	 * Cancels the pending loads. exitTasksEarly is left alone, so later loads run as usual.
	 */
	public void stop() {
		for (BitmapWorkerTask task : tasks) {
			task.cancel(true);
		}
		tasks.clear();
	}

	/**
	 * Stops, and drops the placeholder bitmaps this worker decoded.
	 */
	public void release() {
		stop();
		resourceBitmaps.clear();
	}

	public void loadImage(ImageRequest imageRequest, ImageView imageView, int resId, int defaultResId) {
		Bitmap bitmap = null;

		// Decodes the placeholder resource synchronously on the calling thread, once per key, and
		// passes it on as the default bitmap.
		final String placeholderKey = resourceKey(resId, imageRequest);
		if (isValidResource(resId)) {
			if (!resourceBitmaps.containsKey(placeholderKey)) {
				bitmap = BitmapDecoder.decodeResource(context, resId, imageRequest.width,
						imageRequest.height);
				if (bitmap != null) {
					resourceBitmaps.put(placeholderKey, bitmap);
				}
			}
		}		
		if (imageView instanceof CacheableImageView) {
			loadCacheableBitmap(imageRequest, (CacheableImageView) imageView, resourceBitmaps.get(placeholderKey), defaultResId);
		} else {			
			loadBitmapIntoView(imageRequest, imageView, resourceBitmaps.get(placeholderKey), defaultResId);
		}
	}
	
	public void loadBitmapIntoView(ImageRequest imageRequest, ImageView imageView, Bitmap defaultBitmap, int defaultResId) {
		Bitmap bitmap = null;
		if (memoryCache != null) {
			bitmap = (Bitmap) memoryCache.get(generateUrlKey(imageRequest));
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (cancelPotentialWork(imageRequest, imageView)) { // cancel
																	// not
																	// proper
																	// loading
																	// processes
																	// for
																	// imageView
																	// and check
																	// if
																	// current
																	// loading
																	// needed.
			if (isValidResource(defaultResId)) {
				// The placeholder background stays set until setImage clears it on the fade path.
				imageView.setBackgroundResource(defaultResId);
			}
			if (isValidRequest(imageRequest)) {
				final BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask(this,
						imageView);
				final AsyncDrawable asyncDrawable = new AsyncDrawable(
						context.getResources(), defaultBitmap, bitmapWorkerTask);
				// The task is attached to the view before it runs, so getAttachedImageView inside
				// the task finds it.
				imageView.setImageDrawable(asyncDrawable);
				CompatUtils.executeAsyncTask(bitmapWorkerTask, imageRequest);
				tasks.add(bitmapWorkerTask);
			}
		}
	}
	
	public void loadCacheableBitmap(ImageRequest imageRequest, CacheableImageView imageView, Bitmap defaultBitmap, int defaultResId) {
		ReferencedBitmap bitmap = null;
		if (diskCache != null) {
			// Cacheable views look up the disk cache's referenced entries instead of memoryCache.
			bitmap = diskCache.getReferenced(generateUrlKey(imageRequest));
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (cancelPotentialWork(imageRequest, imageView)) { // cancel
																	// not
																	// proper
																	// loading
																	// processes
																	// for
																	// imageView
																	// and check
																	// if
																	// current
																	// loading
																	// needed.
			if (isValidResource(defaultResId)) {
				imageView.setBackgroundResource(defaultResId);
			}
			// Replaced by the AsyncDrawable below for valid requests. For invalid requests the
			// default bitmap stays shown.
			imageView.setImageBitmap(defaultBitmap);
			if (isValidRequest(imageRequest)) {
				final BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask(this,
						imageView);
				final AsyncDrawable asyncDrawable = new AsyncDrawable(
						context.getResources(), defaultBitmap, bitmapWorkerTask);
				imageView.setImageDrawable(asyncDrawable);
				CompatUtils.executeAsyncTask(bitmapWorkerTask, imageRequest);
				tasks.add(bitmapWorkerTask);
			}
		}
	}

}
