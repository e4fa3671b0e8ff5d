/*
 * A ViewPager of image fragments whose size, loop flag and default scale type come from XML
 * attributes. setImages builds an ImagePagerAdapter and then calls setupPager to position it. In
 * loop mode the adapter repeats the images, and getCurrentItem folds the raw page back to an image
 * index. setImages must run before nextPage, which uses the adapter.
 */
package com.baidu.travel.walkthrough.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImagePager extends ViewPager {

    private ImagePagerAdapter adapter;

    private int itemCount;

    private int imageWidth;

    private int imageHeight;

    private ImageView.ScaleType scaleType;

    private boolean loop;

    /** The loop attribute as given; loop itself is off while there are fewer than two images. */
    private boolean loopRequested;
    

    public ImagePager(Context context) {
        this(context, null);
    }

    public ImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    com.baidu.travel.walkthrough.lijiang.R.styleable.ImagePager);
    
            imageWidth = (int) a.getDimension(com.baidu.travel.walkthrough.lijiang.R.styleable.ImagePager_imageWidth, 0);
            imageHeight = (int) a.getDimension(com.baidu.travel.walkthrough.lijiang.R.styleable.ImagePager_imageHeight, 0);
            loop = loopRequested = a.getBoolean(com.baidu.travel.walkthrough.lijiang.R.styleable.ImagePager_loop, false);
        }

        // An explicit XML size selects CENTER_CROP; otherwise scaleType stays null and each page
        // keeps its layout's scale type, and a missing size then falls back to the screen size.
        if (imageWidth != 0 || imageHeight != 0) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        }

        if (imageWidth == 0) {
            imageWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        if (imageHeight == 0) {
            imageHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    private void setupPager() {
        setPageMargin(160);

        // A looping adapter repeats the images, so start in the middle
        if (loop) {
            // For 3 images the count is 300, so paging starts at 150, which is image 0 with 150
            // pages available in either direction.
            setCurrentItem(adapter.getCount() / 2);
        }

        setOffscreenPageLimit(2);
    }

    public void nextPage() {
        int cur = super.getCurrentItem();

        // Compares the raw position, so it stops at the adapter's last page rather than wrapping.
        if (cur < adapter.getCount() - 1) {
            cur++;
            setCurrentItem(cur, true);
        }
    }

    /**
     * A null array counts as no images.
     */
    public void setImages(Fragment parent, Object[] images) {
        // Reset from the attribute on each call, so an earlier one-image call doesn't turn looping
        // off for a later, longer array.
        loop = loopRequested;
        if (images != null && images.length < 2) {
            loop = false;
        }

        adapter = new ImagePagerAdapter(parent.getChildFragmentManager(),
                images == null ? new Object[0] : images, imageWidth,
                imageHeight, scaleType, loop);
        setAdapter(adapter);
        itemCount = (images == null ? 0 : images.length);

        setupPager();
    }

    @Override
    public int getCurrentItem() {
        // Folds the raw page into an image index: with 3 images, raw page 151 gives 1.
        return itemCount == 0 ? 0 : super.getCurrentItem() % itemCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Affects only adapters built by later setImages calls.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

}
