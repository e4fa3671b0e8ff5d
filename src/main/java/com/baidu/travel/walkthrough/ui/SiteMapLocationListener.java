/*
 * One-shot location listener: on the first non-null fix it stores the converted point on
 * SiteMapActivity and then unregisters itself.
 */
package com.baidu.travel.walkthrough.ui;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.travel.walkthrough.util.BaiduMapHelper;

class SiteMapLocationListener
  implements LocationListener
{
  final SiteMapActivity activity;

  SiteMapLocationListener(SiteMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onLocationChanged(Location location)
  {
    if (location != null)
    {
      // GeoPoint takes integer microdegrees, so degrees are scaled by one million; a latitude of
      // 26.5 becomes 26500000, and the cast drops any further decimals.
      GeoPoint point = BaiduMapHelper.normalizePoint(new GeoPoint((int)(1000000.0D * location.getLatitude()), (int)(1000000.0D * location.getLongitude())));
      if (point != null)
        this.activity.myLocationPoint = point;
      // Updates are removed even when normalizePoint returned null; in that case the previous
      // myLocationPoint stays.
      this.activity.mapManager.getLocationManager().removeUpdates(this.activity.locationListener);
    }
  }
}
