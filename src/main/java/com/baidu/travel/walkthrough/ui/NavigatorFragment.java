/*
 * Bottom navigation bar of four buttons whose view ids map to indices 0 to 3. Both onClick and
 * navigateTo pass a valid index to onNavigationSelected, which posts a NavigateEvent on the shared
 * bus and logs a statistics event; unknown ids or indices are ignored. While resumed, the fragment
 * is registered on the bus and receives AppListEvent, which shows or hides a new badge for index
 * 3. Clicks do not change the selected button; setSelectedButton does that separately.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.travel.walkthrough.io.model.AppListResponse;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.event.AppListEvent;
import com.baidu.travel.walkthrough.ui.event.NavigateEvent;
import com.baidu.travel.walkthrough.util.AdStatistics;
import com.baidu.travel.walkthrough.util.BusProvider;

public class NavigatorFragment extends Fragment implements View.OnClickListener {

	private Button buttons[];
	private int selectedIndex = 0;
	private View newIconView;

	@com.squareup.otto.Subscribe
	public void getAppList(AppListEvent event) {
		// An event with null data leaves the badge as it is, and so does any event that arrives
		// before onViewCreated has found the badge view.
		if (event.data != null) {
			if (newIconView != null) {
				if (event.data.hasUpdate) {
					newIconView.setVisibility(View.VISIBLE);
				} else {
					newIconView.setVisibility(View.GONE);
				}
			}
		}
	}

	private int buttonCount = 4;

	/**
	 * Selecting index 3 while the badge is visible hides it and persists hasUpdate as false
	 * through saveListResponseToSp, before the event is posted.
	 */
	private void onNavigationSelected(int which) {
		if (which == 3 && newIconView != null) {
			if (newIconView.getVisibility() == View.VISIBLE) {
				newIconView.setVisibility(View.GONE);
				AppListResponse.sAppListResponse.data.hasUpdate = false;
				AppListResponse.saveListResponseToSp(getActivity(),
						AppListResponse.sAppListResponse);
			}
		}
		BusProvider.getInstance().post(new NavigateEvent(which));
		switch (which) {
		case 0:
			AdStatistics.onEvent(getActivity(), "navigation_bar", "\u5bfc\u6e38\u70b9\u51fb\u6570");
			break;
		case 1:
			AdStatistics.onEvent(getActivity(), "navigation_bar", "\u9644\u8fd1\u70b9\u51fb\u6570");
			break;
		case 2:
			AdStatistics.onEvent(getActivity(), "navigation_bar", "\u6536\u85cf\u70b9\u51fb\u6570");
			break;
		case 3:
			AdStatistics.onEvent(getActivity(), "navigation_bar", "\u66f4\u591a\u70b9\u51fb\u6570");
			break;
		default:
			break;
		}
	}

	public void navigateTo(int index) {
		// An out-of-range index keeps -1 and posts nothing, so navigateTo(4) does nothing.
		int which = -1;
		switch (index) {
		case 0:
			which = 0;
			break;
		case 1:
			which = 1;
			break;
		case 2:
			which = 2;
			break;
		case 3:
			which = 3;
			break;
		default:
			break;
		}
		if (which != -1) {
			onNavigationSelected(which);
		}
	}

	/**
	 * Only the upper bound is checked, so index must be non-negative, and buttons exists only
	 * after onViewCreated. The previous button is deselected first, so exactly one button stays
	 * selected.
	 */
	public void setSelectedButton(int index) {
		if (index < buttonCount) {
			buttons[selectedIndex].setSelected(false);
			buttons[index].setSelected(true);
			selectedIndex = index;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		int which = -1;
		switch (v.getId()) {
		case R.id.guide:
			which = 0;
			break;
		case R.id.nearby:
			which = 1;
			break;
		case R.id.favorite:
			which = 2;
			break;
		case R.id.more:
			which = 3;
			break;
		default:
			break;
		}
		if (which != -1) {
			onNavigationSelected(which);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.navigate_bar, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		buttons = new Button[buttonCount];
		buttons[0] = (Button) view.findViewById(R.id.guide);
		buttons[1] = (Button) view.findViewById(R.id.nearby);
		buttons[2] = (Button) view.findViewById(R.id.favorite);
		buttons[3] = (Button) view.findViewById(R.id.more);

		for (int i = 0; i < buttonCount; i++) {
			buttons[i].setOnClickListener(this);
		}
		setSelectedButton(0);

		// The badge view is looked up after the buttons are wired, and bus events cannot change it
		// until then.
		newIconView = view.findViewById(R.id.img_icon_new);

	}

}
