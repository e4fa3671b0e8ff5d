package com.baidu.travel.walkthrough.util.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.baidu.travel.walkthrough.AppConfig;
import com.baidu.travel.walkthrough.util.CompatUtils;
import com.baidu.travel.walkthrough.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {
	
	private static final String logTag = LogUtils.getTagFor(BitmapDecoder.class);
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public static int getBitmapSize(Bitmap bitmap) {
        if (CompatUtils.isHoneycombMR1OrLater()) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

	/**
	 * Returns 1 when the image already fits the request. For example, a 2000x1000 image requested
	 * at 400x400 gives round(1000/400)=3, and 2,000,000/9 fits under 320,000, so the result is 3.
	 * LOW caps at 102,400 pixels and raises this to 5.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight, ImageScaleType reqPriority) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			if (width > height) {
				// The ratio uses the shorter side. Math.round can give 0 here, for example 1000x50
				// at 200x200. The loop below then lifts it to at least 1, because dividing by zero
				// yields Infinity.
				inSampleSize = Math.round((float) height/ (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width/ (float) reqWidth);
			}                 

			// This offers some additional logic in case the image has a
			// strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into memory. So we should be more
			// aggressive with sample down the image (=larger inSampleSize)

			// Calculate the number of pixels in the image
			final float totalPixels = width * height;

			// limit reserve image size to twice the size of view bounds
			int maxPixels = 2 * reqWidth * reqHeight;
			int forcePriorityPixels = 100 * 1024;
			// LOW takes the smaller of the 2x-request limit and 102,400 pixels. Other priorities
			// use only the 2x limit.
			final float minPixels = Math.min(maxPixels, (reqPriority == ImageScaleType.LOW) ? forcePriorityPixels : maxPixels);

			// Anything more than 2x the requested pixels we'll sample down
			// further
			while (totalPixels / (inSampleSize * inSampleSize) > minPixels) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}
	
	public static Bitmap decodeResource(Context context, int resId,
			int reqWidth, int reqHeight) {
		
		Bitmap bitmap = null;
		if (context == null) {
			return bitmap;
		}

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass reads only the bounds into outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(),
				resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSize(options, reqWidth,
				reqHeight, ImageScaleType.HIGH);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		
		try {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId,
					options);
		} catch (OutOfMemoryError e) {
			// On out-of-memory the caches are cleared and null is returned. The decode is not
			// retried.
			ImageCacheUtil.handleOom();
		}		
		
		return bitmap;
	}

	/**
	 * Synchronized on the class, so all decodes through these methods run one at a time across
	 * threads.
	 */
	public synchronized static Bitmap decodeStream(InputStream is) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = AppConfig.bitmapConfig;
		options.inDither = true;

		try {
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (OutOfMemoryError e) {
			ImageCacheUtil.handleOom();
		}
		return bitmap;
	}

	public synchronized static Bitmap decodeSampledStream(InputStream is, int reqWidth,
			int reqHeight, ImageScaleType reqPriority) {
		Bitmap bitmap = null;
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A stream that cannot be reset is buffered, so the decode below can read it again.
		if (!is.markSupported()) {
			is = new BufferedInputStream(is);
		}
		is.mark(Integer.MAX_VALUE);
		BitmapFactory.decodeStream(is, null, options);
		try {
			// The bounds pass has read the stream; the decode below starts it again.
			is.reset();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSize(options, reqWidth,
				reqHeight, reqPriority);

		LogUtils.debug(logTag, "is : " + is + ", sample size : " + options.inSampleSize);
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = AppConfig.bitmapConfig;
		options.inDither = true;

		try {
			bitmap = BitmapFactory
					.decodeStream(is, null, options);
		} catch (OutOfMemoryError e) {
			ImageCacheUtil.handleOom();
		}

		return bitmap;
	}

	public synchronized static Bitmap decodeSampledFile(String filePath, int reqWidth,
			int reqHeight, ImageScaleType reqPriority) {
		Bitmap bitmap = null;
		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight, reqPriority);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = AppConfig.bitmapConfig;
		options.inDither = true;

		try {
			bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			ImageCacheUtil.handleOom();
		}

		return bitmap;

	}
	

}
