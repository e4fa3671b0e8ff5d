/*
 * Supplies the decode step for ImageWorker. It turns a request URL into a bitmap from app assets,
 * an HTTP download or a local file path, sampled toward the request size. It returns null for an
 * empty URL, a failed open or download, or a failed decode, so the caller keeps its placeholder.
 */
package com.baidu.travel.walkthrough.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.travel.walkthrough.util.LogUtils;
import com.baidu.travel.walkthrough.util.http.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageFetcher extends ImageWorker {

	private static final String logTag = LogUtils.getTagFor(ImageWorker.class);

	public ImageFetcher(Context context) {
		super(context);

	}

	@Override
	protected Bitmap processBitmap(ImageRequest request) {
		
		LogUtils.debug(logTag, "processBitmap - " + request.url);
		
		Bitmap bitmap = null;

		if (TextUtils.isEmpty(request.url)) {
			return bitmap;
		}

		// For example, "asset:img/a.png" opens "img/a.png" from the app assets.
		if (request.url.startsWith("asset:")) {
			String assetPath = request.url.replace("asset:", "");
			InputStream is;
			try {
				// HIGH decodes the asset at full size; LOW and NORMAL are sampled to the request
				// width and height.
				if (request.priority == ImageScaleType.HIGH) {
					is = context.getAssets().open(assetPath);
					bitmap = BitmapDecoder.decodeStream(is);
				} else {
					is = context.getAssets().open(assetPath);
					bitmap = BitmapDecoder.decodeSampledStream(is, request.width, request.height, request.priority);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return bitmap;
		} else if (request.url.startsWith("http") || request.url.startsWith("https")) {
			File tempFile = HttpUtils.downloadToFile(request.url);
			if (tempFile != null) {
				LogUtils.debug(logTag, "download success - " + tempFile.length());
				// Downloads under 100 bytes are not decoded. The temp file is deleted once it has
				// been read, whether or not the decode succeeded.
				if (tempFile.length() >= 100) {
					bitmap = BitmapDecoder.decodeSampledFile(tempFile.toString(), request.width, request.height, request.priority);
				}
				tempFile.delete();
			}
			return bitmap;
		} else {
			// Any other URL is read as a local file path.
			bitmap = BitmapDecoder.decodeSampledFile(request.url, request.width, request.height, request.priority);
			return bitmap;
		}
		

	}

}
