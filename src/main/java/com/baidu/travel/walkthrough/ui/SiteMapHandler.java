/*
 * Handles the delayed timeout messages of the site map searches on the thread the handler is bound
 * to. Message 1000 guards POI searches in view state 3, and message 1001 guards route searches in
 * state 5. SiteMapRouteSearchListener removes the pending message when a real result arrives.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Handler;
import android.os.Message;

class SiteMapHandler extends Handler
{
  final SiteMapActivity activity;

  SiteMapHandler(SiteMapActivity activity)
  {
    this.activity = activity;
  }

  // A search that got no answer in time is reported as failed.
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1000:
      // A null result with error -1 sends the search listener down its failure branch, which
      // returns to state 1 and shows the sorry toast. The state check skips this once the user has
      // left the waiting state.
      if ((this.activity.viewState == 3) && (this.activity.poiSearchListener != null))
        this.activity.poiSearchListener.onGetPoiResult(null, -1, -1);
      break;
    case 1001:
      if ((this.activity.viewState == 5) && (this.activity.poiSearchListener != null))
        this.activity.poiSearchListener.onGetWalkingRouteResult(null, -1);
      break;
    default:
      break;
    }
  }
}
