/*
 * Handles the route tap in the nearby map popup for markets: it logs a route analytics event, then
 * asks the activity to open the site map for the market at the popup's tagged index.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.io.model.CommonListModelWithSuggestion.CommonListEntryWithSuggestion;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;

class NearByMarketRouteClickListener implements View.OnClickListener {
    
    final NearByMapActivity activity;
    
    NearByMarketRouteClickListener(NearByMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        AnalyticsHelper.onEvent(activity, "nearby_map", "点击查看路线次数");

        Object tag = activity.popupView.getTag();
        // Only an Integer tag within 0..size-1 of a non-null market list reaches openSiteMap;
        // anything else is ignored after logging.
        if(tag instanceof Integer) {
            int index = (Integer) tag;
            if(activity.marketList != null && index >= 0 && index < activity.marketList.size()) {
                CommonListEntryWithSuggestion entry = activity.marketList.get(index);
                activity.openSiteMap(entry);
            }
        }
        
    }

}
