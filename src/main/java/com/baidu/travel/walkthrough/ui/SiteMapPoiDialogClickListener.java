/*
 * Handles a choice in the POI result list dialog: the chosen place fills the active input, then
 * the route search runs again.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

class SiteMapPoiDialogClickListener
  implements DialogInterface.OnClickListener
{
  final SiteMapRouteSearchListener parent;

  SiteMapPoiDialogClickListener(SiteMapRouteSearchListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // A choice outside the stored results, or no results at all, leaves the inputs untouched. The
    // dialog list is built from the same poiResults, so indexes line up.
    if ((this.parent.activity.poiResults == null) || (which < 0) || (which >= this.parent.activity.poiResults.size()))
      return;
    this.parent.activity.setRouteInput(this.parent.activity.inputSide, this.parent.activity.poiResults.get(which).name, this.parent.activity.poiResults.get(which).pt);
    this.parent.activity.searchRoute();
  }
}
