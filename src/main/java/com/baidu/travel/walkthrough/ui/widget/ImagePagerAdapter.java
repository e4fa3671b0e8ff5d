package com.baidu.travel.walkthrough.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.travel.walkthrough.lijiang.R;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * Supplies one ImageFragment per page, passing the size and scale type through. In loop mode it
 * reports a hundred times the image count and maps each position back by modulo, so the pager can
 * scroll far in both directions.
 */
class ImagePagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {
	private Object[] images;
	private ImageView.ScaleType scaleType;
	private int imageWidth;
	private int imageHeight;
	private boolean loop;

	public ImagePagerAdapter(FragmentManager fragmentManager,
			Object[] images, int imageWidth, int imageHeight,
			ImageView.ScaleType scaleType, boolean loop) {
		super(fragmentManager);
		this.images = images;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.scaleType = scaleType;
		this.loop = loop;
	}

	/**
	 * Reports the real image count, so a page indicator shows one icon per image even in loop
	 * mode.
	 */
	public int getIconCount() {
		return images.length;
	}

	@Override
	public int getIconResId(int index) {
		return R.drawable.cover_pager_indicator;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageFragment fragment = (ImageFragment) object;

		// Lets the fragment drop its bitmap before the base class removes it.
		fragment.releaseImage();

		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return loop ? images.length * 100 : images.length;
	}

	@Override
	public Fragment getItem(int position) {
		position %= images.length;

		return ImageFragment.newInstance(images[position], imageWidth,
				imageHeight, scaleType);
	}
}
