/*
 * Shows the more screen: a title bar with a back button, feedback, about and rules buttons, and a
 * grid of apps that stays hidden until a non-empty app list arrives on the event bus. Button taps
 * become bus events for other subscribers, and a grid tap opens the chosen app. The fragment is
 * registered only between onResume and onPause, so app lists posted while it is paused don't reach
 * it.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.model.AppListResponse;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.ShowAboutEvent;
import com.baidu.travel.walkthrough.ui.state.AppListHolder;
import com.baidu.travel.walkthrough.ui.state.TitleBarBackEvent;
import com.baidu.travel.walkthrough.ui.state.AddFeedbackEvent;
import com.baidu.travel.walkthrough.ui.state.ShowRulesEvent;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.ScreenUtil;

public class MoreFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private GridView cityGrid;
	private View cityTitle;
	private AppGridAdapter cityAdapter;
	
	@com.squareup.otto.Subscribe
	public void getAppList(AppListHolder holder) {
		if (holder.appList != null && holder.appList.items.size() > 0) {
			cityGrid.setVisibility(View.VISIBLE);
			cityTitle.setVisibility(View.VISIBLE);
			cityAdapter = new AppGridAdapter(this, holder.appList.items);
			cityGrid.setAdapter(cityAdapter);
			
		} else {
			cityGrid.setVisibility(View.GONE);
			cityTitle.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Each button only posts an event; what happens next is up to the bus subscribers.
		if (v.getId() == R.id.btn_feedback) {
			BusProvider.getInstance().post(new AddFeedbackEvent());
			
		} else if (v.getId() == R.id.btn_about) {
			BusProvider.getInstance().post(new ShowAboutEvent());
			
		} else if (v.getId() == R.id.list_back) {
			BusProvider.getInstance().post(new TitleBarBackEvent());
			
		} else if (v.getId() == R.id.btn_rules) {
			BusProvider.getInstance().post(new ShowRulesEvent());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_more, null);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// cityAdapter is set only when a non-empty list arrived, and only then is the grid
		// visible, so a click always finds an adapter.
		AppListResponse.AppItem item = cityAdapter.getItem(position);
		if (item != null)
			ScreenUtil.openApp(item.android, getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		BusProvider.getInstance().unregister(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Registering here, after onViewCreated, means the grid and title fields are set before
		// any subscriber call touches them.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		this.cityGrid = (GridView) view.findViewById(R.id.city_grid);
		
		((TextView) view.findViewById(R.id.title)).setText(getString(R.string.guide_more));
		view.findViewById(R.id.list_back).setVisibility(View.VISIBLE);
		view.findViewById(R.id.back_to_cover).setVisibility(View.GONE);
		
		view.findViewById(R.id.list_back).setOnClickListener(this);
		view.findViewById(R.id.btn_feedback).setOnClickListener(this);
		view.findViewById(R.id.btn_about).setOnClickListener(this);
		view.findViewById(R.id.btn_rules).setOnClickListener(this);
		this.cityGrid.setOnItemClickListener(this);
		
		// Grid and heading start hidden, so the screen shows no app section until getAppList
		// decides.
		this.cityGrid.setVisibility(View.GONE);
		this.cityTitle = view.findViewById(R.id.city_title);
		this.cityTitle.setVisibility(View.GONE);
	}
	
}
