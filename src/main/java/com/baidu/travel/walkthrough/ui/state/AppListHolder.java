/*
 * Wraps one AppListData as a state object; the reference is final once constructed.
 */
package com.baidu.travel.walkthrough.ui.state;

import com.baidu.travel.walkthrough.io.model.AppListResponse.AppListData;

/**
 * State holding app list data.
 */
public class AppListHolder {
    public final AppListData appList;
    public AppListHolder(AppListData appList) {
        this.appList = appList;
    }
}
