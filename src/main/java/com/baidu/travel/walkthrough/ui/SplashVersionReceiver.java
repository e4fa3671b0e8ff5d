/*
 * On each broadcast it receives, and only while a network is available, refreshes remote data for
 * SplashActivity. The version check is fetched again unless a successful response is already held
 * in VersionResponse.sVersion, while the app list is fetched every time. Both fetches run
 * asynchronously, so onReceive returns at once.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.common.network.NetworkChecker;
import com.baidu.travel.walkthrough.io.fetch.AppListFetcher;
import com.baidu.travel.walkthrough.io.fetch.VersionFetcher;
import com.baidu.travel.walkthrough.io.model.VersionResponse;

class SplashVersionReceiver extends BroadcastReceiver
{
  final SplashActivity activity;

  SplashVersionReceiver(SplashActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (NetworkChecker.isNetworkAvailable(this.activity.getApplicationContext()))
    {
      // A held but unsuccessful version response counts as missing, so a failed check is retried
      // on the next broadcast.
      if ((VersionResponse.sVersion == null) || (!VersionResponse.sVersion.isSuccessful()))
        new VersionFetcher().executeAsync();
      new AppListFetcher(this.activity.getApplicationContext()).executeAsync();
    }
  }
}
