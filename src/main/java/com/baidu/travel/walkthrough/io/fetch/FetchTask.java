/*
 * Adapts an AbstractFetcher to AsyncTask: fetch runs in doInBackground, and its result, null on
 * failure, reaches onResult on the main thread through onPostExecute.
 */
package com.baidu.travel.walkthrough.io.fetch;

import android.os.AsyncTask;

class FetchTask extends AsyncTask<Void, Void, Object> {
    final AbstractFetcher fetcher;

    FetchTask(AbstractFetcher fetcher) {
        this.fetcher = fetcher;
    }

    protected Object doFetch(Void... params) {
        return fetcher.fetch();
    }

    @Override
    protected Object doInBackground(Void... params) {
        return doFetch(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        fetcher.onResult(result);
    }
}
