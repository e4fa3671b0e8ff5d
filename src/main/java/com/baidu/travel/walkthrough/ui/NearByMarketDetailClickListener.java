/*
 * Handles the detail tap in the nearby map popup for markets: it logs an analytics event, then
 * opens the detail page of the market at the index held in the popup's tag.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.io.model.CommonListModelWithSuggestion.CommonListEntryWithSuggestion;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;

class NearByMarketDetailClickListener implements View.OnClickListener {
    
    final NearByMapActivity activity;
    
    NearByMarketDetailClickListener(NearByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        AnalyticsHelper.onEvent(activity, "nearby_map", "点击进入详情页次数");
        
        Object tag = activity.popupView.getTag();
        // A tag that is not an Integer, a null market list or an out-of-range index makes the tap
        // do nothing beyond the logged event.
        if(tag instanceof Integer) {
            int index = (Integer) tag;
            if(activity.marketList != null && index >= 0 && index < activity.marketList.size()) {
                CommonListEntryWithSuggestion entry = activity.marketList.get(index);
                activity.openDetail(entry);
            }
        }
        
    }

}
