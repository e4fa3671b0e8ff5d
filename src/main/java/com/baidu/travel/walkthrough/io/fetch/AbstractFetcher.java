package com.baidu.travel.walkthrough.io.fetch;

import com.google.gson.JsonSyntaxException;
import com.baidu.travel.walkthrough.util.LogUtils;

/**
 * the common request process:
 * 1. send request and get response
 * 2. parse response
 * 3. dispatch result through onResult
 *
 * class extends this should override {@method sendRequest} and {@ parseResponse}
 *
 * see VersionFetcher, WeatherFetcher as example
 */
public abstract class AbstractFetcher<T> {
    protected String tag;
    public AbstractFetcher(String name) {
        tag = LogUtils.prefixTag(name);
    }

    /**
     * Runs on the calling thread. A null response or a parse exception both end in onHttpError and
     * a null result; other runtime exceptions are not caught here.
     */
    public T fetch() {
        Object response = sendRequest();
        if(null != response){
            try {
                LogUtils.debug(tag, "get http response : " + response);
                return parseResponse(response);
            } catch (JsonSyntaxException e) {
                LogUtils.warn(tag, "gson parse error : " + e);
            }
        }

        LogUtils.warn(tag,"http error happens");
        onHttpError();

        return null;
    }

    /**
     * this is normally http request.
     * @return http response
     */
    protected abstract Object sendRequest();
    protected abstract T parseResponse(Object response);
    protected abstract void onHttpError();

    /**
     * Runs fetch on a background task, then hands the result to onResult on the main thread.
     */
    public void executeAsync() {
        FetchTask task = new FetchTask(this);
        task.execute();
    }
    /**
     * Does nothing by default; subclasses override it to consume the result, which may be null.
     */
    protected void onResult(T result) {

    }
}
