/*
 * Handles the detail tap in the nearby map popup for hotels: it logs an analytics event, then
 * opens the detail page of the hotel at the index stored in the popup's tag.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.io.model.CommonListModelWithSuggestion.CommonListEntryWithSuggestion;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;

class NearByHotelDetailClickListener implements View.OnClickListener {
    
    final NearByMapActivity activity;
    
    NearByHotelDetailClickListener(NearByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsHelper.onEvent(activity, "nearby_map", "点击进入详情页次数");

        Object tag = activity.popupView.getTag();
        // A non-Integer tag, a null hotel list or an index outside 0..size-1 ends the click
        // quietly, after the event is logged.
        if(tag instanceof Integer) {
            int index = (Integer) tag;
            if(activity.hotelList != null && index >= 0 && index < activity.hotelList.size()) {
                CommonListEntryWithSuggestion entry = activity.hotelList.get(index);
                activity.openDetail(entry);
            }
        }
        
    }

}
