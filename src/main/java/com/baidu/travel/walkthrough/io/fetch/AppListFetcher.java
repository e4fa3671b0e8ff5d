/*
 * Fetches the app list with Gson and keeps the shared static AppListResponse.sAppListResponse
 * current. A successful response is saved to preferences and copied into that shared instance only
 * when checkUpdateState, compared against the held copy, allows it. parseAppList returns the
 * shared instance in every case, and onResult posts it only when it reports success.
 */
package com.baidu.travel.walkthrough.io.fetch;

import android.content.Context;

import com.google.gson.Gson;
import com.baidu.travel.walkthrough.ApiUrls;
import com.baidu.travel.walkthrough.io.model.AppListResponse;
import com.baidu.travel.walkthrough.util.http.HttpUtils;

/**
 * 获取app列表信息
 *
 */
public class AppListFetcher extends AbstractFetcher<AppListResponse> {
    private Context context;
    public AppListFetcher(Context context) {
        super("AppListFetcher");
        this.context = context;
    }

    @Override
    protected AppListResponse parseResponse(Object response) {
        return parseAppList(response);
    }

    protected void dispatchResult(AppListResponse appList) {
        if (null != appList && appList.isSuccessful()) {
            appList.postResult();
        }
    }

    @Override
    protected void onResult(AppListResponse result) {
        dispatchResult(result);
    }

    protected AppListResponse parseAppList(Object response){
			AppListResponse list = new Gson().fromJson((String)response, AppListResponse.class);
            if (null != list && list.isSuccessful()) {
                if (list.checkUpdateState(AppListResponse.sAppListResponse)) {
                    AppListResponse.saveListResponseToSp(context, list);
                    AppListResponse.sAppListResponse.copyList(list);
                }
            }

        // An unsuccessful or null parse still returns the last known shared list rather than null.
        return AppListResponse.sAppListResponse;
    }

    @Override
    protected void onHttpError() {

    }

    @Override
    protected Object sendRequest() {
        // Returns the raw response text; AbstractFetcher.fetch treats a null here as an HTTP
        // error.
        return HttpUtils.getWithParams(ApiUrls.appsUrl, new String[]{"app"}, new String[]{"104"});
    }
}
