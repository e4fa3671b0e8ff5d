/*
 * Displays a single image in a fragment. newInstance packs the image source, target size and
 * scale-type name into the arguments, and onCreate reads them back into fields. onCreateView
 * inflates the cell, wires clicks and creates an ImageFetcher, and onActivityCreated, which runs
 * after both, starts the load. onDestroyView releases the fetcher, and releaseImage lets the pager
 * adapter drop the bitmap.
 */
package com.baidu.travel.walkthrough.ui.widget;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.image.ImageFetcher;
import com.baidu.travel.walkthrough.util.image.ImageRequest;
import com.baidu.travel.walkthrough.util.image.ImageScaleType;

public class ImageFragment extends Fragment {
	private String scaleTypeName;
	private int width, height;
	private Object data;

	private ImageView imageView;
	private ImageFetcher imageLoader;
	
	/**
	 * Data of any other type leaves image_data unset, so the fragment shows nothing; an ImageInfo
	 * supplies its data string as the source.
	 */
	public static ImageFragment newInstance(Object data, int imageWidth,
			int imageHeight, ImageView.ScaleType scaleType) {
		ImageFragment fragment = new ImageFragment();
		Bundle bundle = new Bundle();

		bundle.putInt("image_width", imageWidth);
		bundle.putInt("image_height", imageHeight);

		if (null != scaleType) {
			bundle.putString("image_scale", scaleType.name());
		}

		if (data instanceof String) {
			bundle.putString("image_data", (String) data);
		} else if (data instanceof Bitmap) {
			bundle.putParcelable("image_data", (Bitmap) data);
		} else if (data instanceof Integer) {
			bundle.putInt("image_data", (Integer) data);
		} else if (data instanceof ImageInfo) {
		    bundle.putString("image_data", ((ImageInfo) data).data);
		    bundle.putString("image_title", ((ImageInfo) data).title);
		    bundle.putString("image_desc", ((ImageInfo) data).description);
		}
		
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Called by the adapter's destroyItem so that a discarded page holds no bitmap.
	 */
	public void releaseImage() {
		imageView.setImageBitmap(null);
		imageView = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A String or an Integer is loaded only when both sizes are positive, and the Integer is
		// passed to the fetcher with a null URL; a Bitmap is set directly whatever the size.
		if (!(data instanceof String) || width <= 0 || height <= 0) {
			if ((data instanceof Integer) && width > 0 && height > 0) {
				ImageRequest request = new ImageRequest(null, width, height, ImageScaleType.NORMAL);

				imageLoader.loadImage(request, imageView, (Integer)data, -1);
			} else if (data instanceof Bitmap) {
			    imageView.setImageBitmap((Bitmap)data);
			}
		} else {
			ImageRequest request = new ImageRequest((String)data, width,
					height, ImageScaleType.NORMAL);
			imageLoader.loadImage(request, imageView, -1, -1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		width = getArguments() != null ? getArguments().getInt("image_width",
				-1) : -1;
		height = getArguments() != null ? getArguments().getInt("image_height",
				-1) : -1;

		scaleTypeName = getArguments() != null ? getArguments().getString(
				"image_scale") : "";

		// Bundle's typed getters return null or the default when the key holds another type, so
		// this chain finds whichever kind was stored; an Integer of -1 reads as absent.
		if (getArguments() != null) {
			if (null != getArguments().getString("image_data")) {
				data = getArguments().getString("image_data");
			} else if (-1 != getArguments().getInt("image_data", -1)) {
				data = getArguments().getInt("image_data");
			} else if (null != getArguments().getParcelable("image_data")) {
				data = getArguments().getParcelable("image_data");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater
				.inflate(R.layout.image_cell, container, false);

		imageView = (ImageView) layout
				.findViewById(R.id.exclusive_image_cell);

		// A parent fragment that implements OnClickListener takes precedence over the activity.
		if (View.OnClickListener.class.isInstance(getParentFragment())) {
			imageView.setOnClickListener((View.OnClickListener) this
					.getParentFragment());
		} else if (View.OnClickListener.class.isInstance(getActivity())) {
			imageView
					.setOnClickListener((View.OnClickListener) getActivity());
		}

		// valueOf throws on a null or unknown name, and the catch then keeps the layout's scale
		// type.
		try {
			ImageView.ScaleType scaleType = ImageView.ScaleType.valueOf(scaleTypeName);

			if (null != scaleType) {
				imageView.setScaleType(scaleType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		imageLoader = new ImageFetcher(getActivity());

		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		imageLoader.release();
	}

}
