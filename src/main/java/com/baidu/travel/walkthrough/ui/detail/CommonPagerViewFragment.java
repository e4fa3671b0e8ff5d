/*
 * Hosts a swipeable set of content pages, one per data source in the arguments, and shows tabs,
 * dot icons or a plain title depending on tab mode and page count. Each selected page updates the
 * title, toggles the nearby button and posts a PageSelectedEvent. While the fragment is registered
 * on the bus between onResume and onPause, the same event is also produced for new subscribers.
 * Back and nearby clicks become bus events, and drags are reported to analytics by matching
 * pageName against guide strings.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.DataTypeMapper;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.TitleBarBackEvent;
import com.baidu.travel.walkthrough.ui.state.IntHolder;
import com.baidu.travel.walkthrough.ui.state.PageSelectedEvent;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.squareup.otto.Produce;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.TabPageIndicator;

public class CommonPagerViewFragment extends Fragment implements OnPageChangeListener, OnClickListener {

	private ViewPager viewPager;

	private IconPageIndicator iconIndicator;

	private TextView titleView;

	private View nearbyButton;
	/**
	 * Set from the mapmode argument in onViewCreated, before the first onPageSelected call reads
	 * it.
	 */
	private boolean mapMode = false;

	private TabPageIndicator tabIndicator;

	String[] dataSources = new String[] {};
	/**
	 * Titles indexed by page position; each page needs an entry, since onPageSelected and
	 * selectPage index this array by position.
	 */
	private String[] typeNames = new String[] {};

	private String pageName = "";

	/**
	 * factory method
	 */
	public static CommonPagerViewFragment newInstance(String name,
			String[] datasource, String[] typenames, boolean tabmode,
			boolean supportNearby, int currentPosition) {
		CommonPagerViewFragment fragment = new CommonPagerViewFragment();
		Bundle args = new Bundle();
		args.putStringArray("datasource", datasource);
		args.putStringArray("typename", typenames);
		args.putString("name", name);
		args.putBoolean("tabmode", tabmode);
		// The nearby support flag is stored under the mapmode key.
		args.putBoolean("mapmode", supportNearby);
		args.putInt("position", currentPosition);
		fragment.setArguments(args);
		// The name is also stored in the arguments, and onCreate sets pageName from there again
		// when the name is non-empty.
		fragment.setPageName(name);
		return fragment;
	}

	/**
	 * Reports a swipe on this page to analytics.
	 */
	private void reportSwipe() {
		// Newlines are stripped from the resource text so that a multi-line guide label can match
		// the single-line page name; a name that matches none of the four sends nothing.
		if (getString(R.string.guide_shopping).replaceAll("\n", "").equals(pageName)) {
			AnalyticsHelper.onEvent(getActivity(), "shopping", "划屏浏览次数");
		} else if (getString(R.string.guide_food).replaceAll("\n", "").equals(pageName)) {
			AnalyticsHelper.onEvent(getActivity(), "food", "划屏浏览次数");
		} else if (getString(R.string.guide_traffic).replaceAll("\n", "").equals(pageName)) {
			AnalyticsHelper.onEvent(getActivity(), "traffic", "划屏浏览次数");
		}else if (getString(R.string.guide_tip).replaceAll("\n", "").equals(pageName)) {
			AnalyticsHelper.onEvent(getActivity(), "utility", "划屏浏览次数");
		}
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onViewCreated, so the pager already exists; position 0 is shown by default,
		// and values outside the page range are ignored.
		final int position = getArguments().getInt("position", 0);
		System.out.println("position:" + position);
		if (position > 0 && position < dataSources.length) {
			System.out.println("mViewPager.setCurrentItem(position)");
			viewPager.setCurrentItem(position);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.list_back) {
			BusProvider.getInstance().post(new TitleBarBackEvent());
		} else if (v.getId() == R.id.btn_nearby) {
			// Each guide page name maps to a fixed type code; the food page, for example, sends 3.
			// An unmatched name keeps the default 1, the same code as the scene page.
			int type = 1;
			if (getString(R.string.guide_shopping).replaceAll("\n", "").equals(pageName)) {
				type = 4;
			} else if (getString(R.string.guide_food).replaceAll("\n", "").equals(pageName)) {
				type = 3;
			} else if (getString(R.string.guide_scene).replaceAll("\n", "").equals(pageName)) {
				type = 1;
			} else if (getString(R.string.guide_hotel).replaceAll("\n", "").equals(pageName)) {
				type = 2;
			}
			BusProvider.getInstance().post(new IntHolder(type));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			String[] datasource = getArguments().getStringArray("datasource");
			if (datasource != null) {
				dataSources = datasource;
			}
			String[] typenames = getArguments().getStringArray("typename");
			if (typenames != null) {
				typeNames = typenames;
			}
			String name = getArguments().getString("name");
			if (!TextUtils.isEmpty(name)) {
				pageName = name;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_pagerview, null);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Fires once when a drag starts, so one swipe gives one report.
		if (state == ViewPager.SCROLL_STATE_DRAGGING)
			reportSwipe();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		System.out.println("CommonPagerViewFragment.onPageSelected()");
		BusProvider.getInstance().post(
				new PageSelectedEvent(position,
						viewPager.getAdapter().getCount(),
						typeNames[position]));

		titleView.setText(typeNames[position]);

		DataType type = DataTypeMapper.fromName(typeNames[position]);
		// The button shows only in map mode and only when the selected page's type counts as a
		// list type.
		if (mapMode && DataType.isListType(type)) {
			nearbyButton.setVisibility(View.VISIBLE);
		} else {
			nearbyButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration lets the bus call selectPage for new subscribers; onPause undoes it.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		// Keeps two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		// Pages are nested fragments, so they go to the child fragment manager.
		viewPager.setAdapter(new CommonPagerAdapter(this, getChildFragmentManager()));

		titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText(typeNames[0]);

		final View backHeader = view.findViewById(R.id.list_back);
		backHeader.setVisibility(View.VISIBLE);
		backHeader.setOnClickListener(CommonPagerViewFragment.this);

		nearbyButton = view.findViewById(R.id.btn_nearby);
		nearbyButton.setOnClickListener(CommonPagerViewFragment.this);

		mapMode = getArguments().getBoolean("mapmode", false);

		iconIndicator = (IconPageIndicator) view.findViewById(R.id.indicator);
		tabIndicator = (TabPageIndicator) view.findViewById(R.id.tabs);

		boolean tabmode = getArguments().getBoolean("tabmode");
		// Indicators need at least two pages. When one is used, this fragment listens through it,
		// because the indicator takes over the pager's listener. With a single page no listener is
		// set, and onPageSelected runs only from the call below.
		if (tabmode && dataSources.length >= 2) {
			titleView.setVisibility(View.GONE);
			tabIndicator.setVisibility(View.VISIBLE);
			tabIndicator.setViewPager(viewPager);
			tabIndicator.setOnPageChangeListener(this);
			iconIndicator.setVisibility(View.GONE);
		} else if (dataSources.length >= 2) {
			tabIndicator.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			iconIndicator.setVisibility(View.VISIBLE);
			iconIndicator.setViewPager(viewPager);
			iconIndicator.setOnPageChangeListener(this);
		} else {
			titleView.setVisibility(View.VISIBLE);
			tabIndicator.setVisibility(View.GONE);
			iconIndicator.setVisibility(View.GONE);

		}

		// The pager reports no selection for the first page, so the title, the nearby button and
		// the event are set up here by hand.
		onPageSelected(0);
	}

	@Produce
	public PageSelectedEvent selectPage() {
		int current = 0;
		// Returns null until the pager has laid out a page, so early subscribers get no event; the
		// count here is typeNames.length.
		if (viewPager != null && viewPager.getChildCount() > 0) {
			current = viewPager.getCurrentItem();
			return new PageSelectedEvent(current, typeNames.length, typeNames[current]);

		}
		return null;
	}

}
