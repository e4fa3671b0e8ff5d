/*
 * Sizes and loads one picture cell of a note. createView inflates the layout and keeps its image
 * view, then bind runs for each item the recycled view shows. bind scales the picture's box to fit
 * maxWidth and resizes the view to match. It then asks the shared image fetcher to load the URL
 * into the view, with a default drawable.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.travel.walkthrough.io.model.note.NotesPost.ImageCell;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.image.CacheableImageView;
import com.baidu.travel.walkthrough.util.image.ImageFetcher;
import com.baidu.travel.walkthrough.util.image.ImageRequest;
import com.baidu.travel.walkthrough.util.image.ImageScaleType;

import java.util.List;

class ImageCellHolder implements CellHolder {
	LayoutInflater inflater;
	float maxWidth;
	float maxHeight;
	CacheableImageView imageView;
	String picId;
	String picUrl;
	String title;
	String location;
	/**
	 * Size of the last picture laid out, kept across binds so that an equal size skips the
	 * relayout; 0 means the size is unknown.
	 */
	int picWidth;
	int picHeight;
	float displayWidth;
	float displayHeight;
    private ImageFetcher imageLoader;
	List<String> imageUrls;

	public ImageCellHolder(LayoutInflater inflater, float maxWidth,
			float maxHeight, List<String> imageUrls,
            ImageFetcher imageLoader) {
		this.inflater = inflater;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.imageUrls = imageUrls;
        this.imageLoader = imageLoader;
	}

	@Override
	public View createView() {
		View convertView = inflater.inflate(
				R.layout.note_detail_content_picture, null, false);
		imageView = (CacheableImageView) convertView
				.findViewById(R.id.picture);
		return convertView;
	}

	@Override
	public void bind(Object data, ViewGroup parent, boolean isFirst,
			boolean isLast) {
		String picUrl = ((ImageCell) data).picUrl;
		picId = ((ImageCell) data).picId;
		this.picUrl = picUrl;
		title = ((ImageCell) data).picTitle;
		location = ((ImageCell) data).picLocation;
		int newWidth = ((ImageCell) data).picWidth;
		int newHeight = ((ImageCell) data).picHeight;

		// A missing width or height falls back to the max box and leaves the view's layout params
		// as they are.
		if (newWidth == 0 || newHeight == 0) {
			displayWidth = maxWidth;
			displayHeight = maxHeight;
			picWidth = picHeight = 0;
		} else {
			if (picWidth != 0 && picHeight != 0 && picWidth == newWidth
					&& picHeight == newHeight) {
				// do nothing
			} else {
				// The longer side is scaled to maxWidth: an 800x600 picture with maxWidth 700
				// gives ratio 0.875 and a 700x525 view, and 600x800 gives 525x700.
				float max = Math.max(newWidth, newHeight);
				float ratio = maxWidth / max;
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				displayWidth = params.width = Math.round(newWidth * ratio);
				displayHeight = params.height = Math.round(newHeight * ratio);
				imageView.setLayoutParams(params);
				picWidth = newWidth;
				picHeight = newHeight;
			}
		}
		imageLoader.loadImage(new ImageRequest(picUrl,
				picWidth, picHeight, ImageScaleType.NORMAL), imageView, 0, R.drawable.note_detail_picture_default);
	}
}
