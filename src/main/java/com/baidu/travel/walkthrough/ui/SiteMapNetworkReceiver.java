/*
 * Warns about a missing network on each broadcast the receiver gets while the site map is open,
 * and does nothing when the network is up.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.common.network.NetworkChecker;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.DialogUtils;

class SiteMapNetworkReceiver extends BroadcastReceiver
{
  final SiteMapActivity activity;

  SiteMapNetworkReceiver(SiteMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (!NetworkChecker.isNetworkAvailable(context))
    {
      // sLaunched is static and shared by every SiteMapActivity in the process. The first offline
      // broadcast shows the network dialog, and all later ones, even in a new activity instance,
      // show only a toast.
      if (!SiteMapActivity.sLaunched)
      {
        DialogUtils.showNetworkTipsDialog(this.activity, 0);
        SiteMapActivity.sLaunched = true;
      }
      else
      {
        this.activity.showToast(R.string.dialog_network_tips);
      }
    }
  }
}
