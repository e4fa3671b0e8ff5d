/*
 * Confirms the site map popup. It hides the popup and, when a location is known and isInputEmpty
 * reports true, fills the side being edited with the my-location label and point. It then shows
 * view state 1.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

class SiteMapConfirmListener
  implements View.OnClickListener
{
  final SiteMapActivity activity;

  SiteMapConfirmListener(SiteMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.popupView.setVisibility(View.GONE);
    if ((this.activity.myLocationPoint != null) && (this.activity.isInputEmpty()))
      this.activity.setRouteInput(this.activity.inputSide, this.activity.myLocationText, this.activity.myLocationPoint);
    this.activity.setViewState(1);
  }
}
