/*
 * AsyncTaskLoader that WeatherFragment creates as loader 0. loadInBackground fetches weather for a
 * fixed station code through WeatherFetcher and caches it in weather. Results are delivered only
 * while the loader is started, and onStartLoading redelivers the cached model. With nothing cached
 * it starts no load, so a fetch runs only when forceLoad is called, as WeatherNetworkReceiver does
 * on a connectivity change.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.baidu.travel.walkthrough.io.fetch.WeatherFetcher;
import com.baidu.travel.walkthrough.io.model.WeatherModel;

class WeatherLoader extends AsyncTaskLoader<WeatherModel> {

    WeatherModel weather;

    public WeatherLoader(Context context) {
        super(context);
    }

    public WeatherModel loadWeather() {
        System.out.println("WeatherFragment.WeatherLoader.loadInBackground()");
        WeatherFetcher fetcher = new WeatherFetcher("101291401");
        weather = fetcher.fetch();
        return weather;
    }

    public void deliverWeather(WeatherModel data) {
        System.out.println("WeatherFragment.WeatherLoader.deliverResult()");
        // A result that arrives while the loader is stopped stays only in weather until
        // onStartLoading hands it over.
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
        System.out.println("WeatherFragment.WeatherLoader.onStartLoading()");
        if (weather != null) {
            deliverWeather(weather);
        }
    }

}
