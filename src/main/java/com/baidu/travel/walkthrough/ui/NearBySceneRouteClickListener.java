/*
 * Handles the route tap in the nearby map popup for scenic spots: it logs a route analytics event,
 * then asks the activity to show the site map for the scene at the popup's tagged index.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.io.model.CommonListModelWithSuggestion.CommonListEntryWithSuggestion;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;

class NearBySceneRouteClickListener implements View.OnClickListener {
    
    final NearByMapActivity activity;
    
    NearBySceneRouteClickListener(NearByMapActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        AnalyticsHelper.onEvent(activity, "nearby_map", "点击查看路线次数");

        Object tag = activity.popupView.getTag();
        // The index must be an Integer from 0 to size-1 of a non-null scene list; otherwise the
        // tap only records the event.
        if(tag instanceof Integer) {
            int index = (Integer) tag;
            if(activity.sceneList != null && index >= 0 && index < activity.sceneList.size()) {
                CommonListEntryWithSuggestion entry = activity.sceneList.get(index);
                activity.openSiteMap(entry);;
            }
        }
        
    }

}
