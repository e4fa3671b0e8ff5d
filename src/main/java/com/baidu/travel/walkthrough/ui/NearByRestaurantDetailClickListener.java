/*
 * Opens the detail page for the restaurant whose list index is stored as the popup view's tag,
 * after logging an analytics event.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.util.AnalyticsHelper;

class NearByRestaurantDetailClickListener implements View.OnClickListener {
	final NearByMapActivity activity;
	
	NearByRestaurantDetailClickListener(NearByMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AnalyticsHelper.onEvent(activity, "nearby_map", "点击进入详情页次数");
		
		Object tag = this.activity.popupView.getTag();
		// A non-Integer tag or an index outside the restaurant list is ignored, though the event
		// above is still logged.
		if (tag instanceof Integer) {
			int pos = (Integer) tag;
			if (this.activity.restaurantList != null && pos >= 0 && pos < this.activity.restaurantList.size()) {
				//打开详情页
				this.activity.openDetail(this.activity.restaurantList.get(pos));
			}
		}
	}
}
