/*
 * Runnable wrapper that calls the activity's reverseGeocodeSite, so the lookup can be posted or
 * scheduled.
 */
package com.baidu.travel.walkthrough.ui;

class SiteMapRefreshTask
  implements Runnable
{
  final SiteMapActivity activity;

  SiteMapRefreshTask(SiteMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.reverseGeocodeSite();
  }
}
