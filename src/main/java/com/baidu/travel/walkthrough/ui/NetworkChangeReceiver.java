/*
 * Reacts to the connectivity broadcasts that the fragment registers in onActivityCreated. While
 * weather data is absent, it forces a reload when a network is available and hides the weather
 * view otherwise. When weather data is present, it only redraws it.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.Loader;
import android.view.View;

import com.baidu.common.network.NetworkChecker;
import com.baidu.travel.walkthrough.io.model.WeatherModel;

class NetworkChangeReceiver extends BroadcastReceiver {

    final TravelGuideFragment fragment;
    
    NetworkChangeReceiver(TravelGuideFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(fragment.isWeatherMissing()){
            // reload the weather once the network is available again
            if (NetworkChecker.isNetworkAvailable(fragment.getActivity())) {
                // Id 0 is the loader the fragment starts with initLoader. It is null if that
                // loader was never started because weather was already present.
                Loader<WeatherModel> loader = fragment.getLoaderManager().getLoader(0);
                if(loader != null){
                    loader.forceLoad();
                }
            } else {
                fragment.weatherView.setVisibility(View.GONE);
            }
        }else{
            fragment.updateWeather();
        }
    }

}
