/*
 * Asks the time endpoint for version and server time, then updates two pieces of shared state.
 * AppConfig.timeOffset becomes the server clock minus the device clock, in seconds. The static
 * VersionResponse.sVersion has its fields overwritten, but only by a successful response.
 * parseVersion returns that shared instance, and onResult posts it only when it reports success.
 */
package com.baidu.travel.walkthrough.io.fetch;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.baidu.travel.walkthrough.ApiUrls;
import com.baidu.travel.walkthrough.AppConfig;
import com.baidu.travel.walkthrough.io.model.VersionResponse;
import com.baidu.travel.walkthrough.util.TimeUtils;
import com.baidu.travel.walkthrough.util.http.HttpUtils;

/**
 * 版本信息，时间信息等系统相关信息
 */
public class VersionFetcher extends AbstractFetcher<VersionResponse>{

    public VersionFetcher() {
        super("VersionFetcher");
    }

    @Override
    protected VersionResponse parseResponse(Object response) {
        return parseVersion(response);
    }

    protected void dispatchResult(VersionResponse version) {
        if (null != version && version.isSuccessful()) {
            version.postResult();
        }
    }

    @Override
    protected void onResult(VersionResponse result) {
        dispatchResult(result);
    }

    protected VersionResponse parseVersion(Object response){
        VersionResponse version = new Gson().fromJson((String)response, VersionResponse.class);

        if (null != version && null != version.data && !TextUtils.isEmpty(version.data.time)) {
            // The offset is set whenever data.time is present, even for an unsuccessful response;
            // server 1000 and device 990 give 10. A non-numeric time throws NumberFormatException,
            // which propagates out of fetch because fetch catches only JsonSyntaxException.
            AppConfig.timeOffset = Long.parseLong(version.data.time) - TimeUtils.currentTimeSeconds();
            System.out.println("set Constants.TIME_OFFSET = " + AppConfig.timeOffset);
        }

        if (null != version && version.isSuccessful()) {
            // Fields are copied into the shared object rather than the object being replaced, so
            // anything already holding sVersion sees the update.
            VersionResponse.sVersion.errno = version.errno;
            VersionResponse.sVersion.msg = version.msg;
            VersionResponse.sVersion.data = version.data;
        }

        return VersionResponse.sVersion;
    }

    @Override
    protected void onHttpError() {

    }

    @Override
    protected Object sendRequest() {
        return HttpUtils.getWithParams(ApiUrls.timeUrl, new String[]{"d", "app"}, new String[]{"android", "104"});
    }
}
