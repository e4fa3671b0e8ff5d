package com.baidu.travel.walkthrough.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.MKPoiInfo;

class SiteMapPoiClickListener
  implements AdapterView.OnItemClickListener
{
  final SiteMapActivity activity;

  SiteMapPoiClickListener(SiteMapActivity paramSiteMapActivity)
  {
    this.activity = paramSiteMapActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The row id is used as an index into suggestions, which assumes the list adapter's ids are
    // positions.
    this.activity.setRouteInput(this.activity.inputSide, ((MKPoiInfo)this.activity.suggestions.get((int)paramLong)).name, ((MKPoiInfo)this.activity.suggestions.get((int)paramLong)).pt);
    this.activity.setViewState(1);
  }
}
