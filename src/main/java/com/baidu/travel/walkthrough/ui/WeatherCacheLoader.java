/*
 * Background loader that fetches weather for one fixed station code through WeatherFetcher and
 * keeps the last result in weather. When loading starts again, it hands that result back straight
 * away.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.baidu.travel.walkthrough.io.fetch.WeatherFetcher;
import com.baidu.travel.walkthrough.io.model.WeatherModel;

class WeatherCacheLoader extends AsyncTaskLoader<WeatherModel> {

    WeatherModel weather;

    public WeatherCacheLoader(Context context) {
        super(context);
    }

    public WeatherModel loadWeather() {
        WeatherFetcher fetcher = new WeatherFetcher("101291401");
        weather = fetcher.fetch();
        return weather;
    }

    public void deliverWeather(WeatherModel data) {
        // Results arriving while the loader is stopped are dropped; onStartLoading redelivers the
        // cached weather later.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public void deliverResult(WeatherModel data) {
        deliverWeather(data);
    }

    @Override
    public WeatherModel loadInBackground() {
        return loadWeather();
    }

    protected void onStartLoading() {
        // With nothing cached, no fetch is started here, so a load runs only when forceLoad is
        // called.
        if (weather != null) {
            deliverWeather(weather);
        }
    }

}
