/*
 * Sends clicks from the site map's buttons to SiteMapActivity by view id. The buttons centre the
 * map on the user or the site, step through the route, swap start and end, start a route search or
 * pick the transport mode. Clicks from any other id are ignored.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

import com.baidu.travel.walkthrough.lijiang.R;

class SiteMapClickListener
  implements View.OnClickListener
{
  final SiteMapActivity activity;

  SiteMapClickListener(SiteMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.site_map_btn_locate:
      // Uses the cached location first; otherwise asks the activity for one and caches the answer.
      // If neither gives a point, the click does nothing.
      if (this.activity.myLocationPoint != null)
      {
        this.activity.mapController.animateTo(this.activity.myLocationPoint);
        break;
      }
      this.activity.myLocationPoint = this.activity.getMyLocation();
      if (this.activity.myLocationPoint != null)
        this.activity.mapController.animateTo(this.activity.myLocationPoint);
      break;
    case R.id.site_map_btn_site:
      this.activity.mapController.animateTo(this.activity.sitePoint);
      break;
    case R.id.site_map_btn_prev:
      this.activity.goPrevStep();
      break;
    case R.id.site_map_btn_next:
      this.activity.goNextStep();
      break;
    case R.id.site_map_btn_switch:
      this.activity.swapInputs();
      break;
    case R.id.site_map_btn_search_routes:
      this.activity.searchRoute();
      break;
    case R.id.site_map_btn_bus:
      // Mode codes are 0 for bus, 1 for drive and 2 for walk, matching the button each case
      // handles.
      this.activity.selectRouteMode(0);
      break;
    case R.id.site_map_btn_drive:
      this.activity.selectRouteMode(1);
      break;
    case R.id.site_map_btn_walk:
      this.activity.selectRouteMode(2);
      break;
    default:
      break;
    }
  }
}
