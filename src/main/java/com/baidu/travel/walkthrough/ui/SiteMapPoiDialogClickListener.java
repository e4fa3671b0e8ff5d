package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

import com.baidu.mapapi.MKPoiInfo;

class SiteMapPoiDialogClickListener
  implements DialogInterface.OnClickListener
{
  final SiteMapRouteSearchListener parent;

  SiteMapPoiDialogClickListener(SiteMapRouteSearchListener paramSiteMapRouteSearchListener)
  {
    this.parent = paramSiteMapRouteSearchListener;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Positions outside the stored results are ignored, which covers results replaced while the
    // dialog was open.
    if ((this.parent.activity.poiResults == null) || (paramInt < 0) || (paramInt >= this.parent.activity.poiResults.size()))
      return;
    // The chosen POI fills the active side, and the route search starts straight away.
    this.parent.activity.setRouteInput(this.parent.activity.inputSide, ((MKPoiInfo)this.parent.activity.poiResults.get(paramInt)).name, ((MKPoiInfo)this.parent.activity.poiResults.get(paramInt)).pt);
    this.parent.activity.searchRoute();
  }
}
