/*
 * Opens the route map for the restaurant whose index the popup view's tag holds, logging an
 * analytics event first.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.util.AnalyticsHelper;

class NearByRestaurantRouteClickListener implements View.OnClickListener {
	final NearByMapActivity activity;
	
	NearByRestaurantRouteClickListener(NearByMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AnalyticsHelper.onEvent(activity, "nearby_map", "点击查看路线次数");
		
		Object tag = this.activity.popupView.getTag();
		if (tag instanceof Integer) {
			int pos = (Integer) tag;
			// The bounds check skips a stale index, for example tag 5 with only 3 restaurants
			// loaded, after the event is already counted.
			if (this.activity.restaurantList != null && pos >= 0 && pos < this.activity.restaurantList.size()) {
				//查看路线
				this.activity.openSiteMap(this.activity.restaurantList.get(pos));
			}
		}
	}
}
