/*
 * Connectivity broadcast handler for WeatherFragment that acts only while the fragment still lacks
 * weather data. With a network, it hides the error view, shows the progress bar and forces loader
 * 0 to fetch again; without one, it shows the error view.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.Loader;
import android.view.View;

import com.baidu.common.network.NetworkChecker;

class WeatherNetworkReceiver extends BroadcastReceiver {

    final WeatherFragment fragment;

    WeatherNetworkReceiver(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("WeatherFragment.onReceive()");
        if (fragment.isWeatherMissing()) {
            // Returns early when the fragment's error or progress view has not been looked up yet.
            if (fragment.errorView == null || fragment.progressBar == null) {
                return;
            }
            if (NetworkChecker.isNetworkAvailable(fragment.getActivity())) {
                if (fragment.errorView != null) fragment.errorView.setVisibility(View.GONE);
                if (fragment.progressBar != null) fragment.progressBar.setVisibility(View.VISIBLE);
                // getLoader returns null if loader 0 was never initialized, and then no fetch is
                // forced.
                Loader loader = fragment.getLoaderManager().getLoader(0);
                if (loader != null) {
                    loader.forceLoad();
                }
            } else {
                fragment.progressBar.setVisibility(View.GONE);
                fragment.errorView.setVisibility(View.VISIBLE);
            }
        }
    }

}
