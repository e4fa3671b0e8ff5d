/*
 * Shows the city's cover pictures in a pager with an icon indicator and a go button. onCreate
 * loads the album from assets and keeps an empty default album if the loader returns null.
 * onViewCreated turns each cover into an image item. Handler message 0 is queued 5 seconds after
 * resume and after each finger lift, and removed on pause and on every touch, so at most one is
 * pending. Clicking go logs an event and calls the hosting activity's CoverListener.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.travel.walkthrough.Config;
import com.baidu.travel.walkthrough.io.AssetLoader;
import com.baidu.travel.walkthrough.io.model.CityAlbum;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.widget.ImageItem;
import com.baidu.travel.walkthrough.ui.widget.ImagePager;
import com.baidu.travel.walkthrough.util.AdStatistics;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CityCoverFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener {

	ImagePager coverPager;
	/**
	 * This empty default gives onViewCreated a list to iterate even when the asset fails to load.
	 */
	private CityAlbum album = new CityAlbum();

	private Handler handler = new CoverHandler(this);

	private void onCoverClicked() {
		AdStatistics.onEvent(getActivity(), "cover", "\u9996\u9875\u6309\u94ae\u70b9\u51fb\u6570");
		if (listener != null) {
			listener.onGoClicked();
		}
	}

	private CoverListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement CoverListener, the cast fails and listener stays
			// null, so go clicks only log the event.
			listener = (CoverListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the listener
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		onCoverClicked();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CityAlbum loadedAlbum = AssetLoader.load(Config.CITY_ALBUM_FILE,
				getActivity().getAssets(), CityAlbum.class);
		if (loadedAlbum != null) {
			album = loadedAlbum;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_city_cover, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeMessages(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 5 * 1000);
		AdStatistics.onEvent(getActivity(), "page_view", "\u5f15\u5bfc\u9875PV");

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// no automatic paging while the finger is down
		handler.removeMessages(0);
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			handler.sendEmptyMessageDelayed(0, 5 * 1000);
			AdStatistics.onEvent(getActivity(), "cover", "\u6ed1\u52a8\u56fe\u7247\u6b21\u6570");
		}
		// Returning false lets the pager still receive the touch and scroll.
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		coverPager = (ImagePager) view.findViewById(R.id.covers);
		List<ImageItem> items = new ArrayList<ImageItem>();
		for (CityAlbum.Cover cover : album.PicInfo) {
			// Each cover becomes an ImageItem whose id is asset: plus the asset name AssetLoader
			// derives from picUrl, keeping the title and description.
			items.add(new ImageItem("asset:"
					+ AssetLoader.getAssetName(cover.picUrl),
					cover.picTitle, cover.picDes));
		}
		coverPager.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
		coverPager.setImages(this, items.toArray(new ImageItem[0]));
		coverPager.setPageMargin(0);
		coverPager.setOnTouchListener(this);

		IconPageIndicator iconPageIndicator = (IconPageIndicator) view
				.findViewById(R.id.indicator);
		// The indicator starts at the middle page by integer division: with 10 pages it opens on
		// page 5, and with 7 pages on page 3.
		iconPageIndicator
				.setViewPager(coverPager, coverPager.getAdapter().getCount() / 2);
		view.findViewById(R.id.go).setOnClickListener(this);
	}

}
