/*
 * Cancelling the POI result dialog, for example with the device back key, runs the activity's back
 * button click handling as though it were pressed.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

class SiteMapPoiDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final SiteMapRouteSearchListener parent;

  SiteMapPoiDialogCancelListener(SiteMapRouteSearchListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.parent.activity.backButton.performClick();
  }
}
