/*
 * Receives asynchronous POI and route results from the map search library and moves
 * SiteMapActivity between its view states. A POI search runs in state 3; on success it stores the
 * results, builds a list dialog of their names and moves to state 4. A driving, transit or walking
 * search runs in state 5; on success it builds a navigation overlay from the first plan and moves
 * to state 6. Each callback first removes its timeout message from the activity's handler. Each
 * failure returns to state 1 with a toast, but only if the activity is still waiting.
 */
package com.baidu.travel.walkthrough.ui;

import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.travel.walkthrough.util.DialogUtils;
import com.baidu.travel.walkthrough.util.RouteNavigationOverlay;
import com.baidu.travel.walkthrough.util.SearchResultAdapter;
import com.baidu.travel.walkthrough.util.TransitNavigationOverlay;

class SiteMapRouteSearchListener extends SearchResultAdapter
{
  final SiteMapActivity activity;

  SiteMapRouteSearchListener(SiteMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error)
  {
    // Cancels the pending 1001 timeout, so the handler will not later report this search as
    // failed.
    this.activity.handler.removeMessages(1001);
    // A result counts only when the first plan and its first route both exist; for transit only
    // the first plan is checked, since that overlay takes the whole plan.
    if ((error != 0) || (result == null) || (result.getPlan(0) == null) || (result.getPlan(0).getRoute(0) == null))
    {
      // The state check stops a late result from resetting the screen after the user has moved to
      // another state.
      if (this.activity.viewState == 5)
      {
        this.activity.setViewState(1);
        DialogUtils.makeToast(this.activity, this.activity.sorryText);
      }
      return;
    }
    // Each driving result builds a new overlay, which replaces the previous one in driveOverlay.
    this.activity.driveOverlay = new RouteNavigationOverlay(this.activity, this.activity.mapView, this.activity.routePopupView, this.activity.mapEventListener);
    this.activity.driveOverlay.setData(result.getPlan(0).getRoute(0));
    if (this.activity.viewState == 5)
      this.activity.setViewState(6);
  }

  @Override
  public void onGetPoiResult(MKPoiResult result, int type, int error)
  {
    this.activity.handler.removeMessages(1000);
    // An empty POI list is treated like an error. The handler's timeout also ends up here, with a
    // null result and error -1.
    if ((error != 0) || (result == null) || (result.getAllPoi() == null) || (result.getAllPoi().size() == 0))
    {
      if (this.activity.viewState == 3)
      {
        this.activity.setViewState(1);
        DialogUtils.makeToast(this.activity, this.activity.sorryText);
      }
      return;
    }
    this.activity.poiResults = result.getAllPoi();
    // Names are copied in result order, so dialog index i maps to poiResults entry i in
    // SiteMapPoiDialogClickListener.
    String[] names = new String[this.activity.poiResults.size()];
    for (int i = 0; i < names.length; i++)
      names[i] = this.activity.poiResults.get(i).name;
    String title = this.activity.lookingForText;
    // A dialog still showing from an earlier search is dismissed before its reference is replaced,
    // so it is not left open with nothing pointing to it.
    if ((this.activity.resultDialog != null) && (this.activity.resultDialog.isShowing()))
      this.activity.resultDialog.dismiss();
    this.activity.resultDialog = DialogUtils.createListDialog(this.activity, title, names, new SiteMapPoiDialogClickListener(this));
    // Cancelling the dialog acts like pressing back, through SiteMapPoiDialogCancelListener.
    this.activity.resultDialog.setOnCancelListener(new SiteMapPoiDialogCancelListener(this));
    if (this.activity.viewState == 3)
      this.activity.setViewState(4);
  }

  @Override
  public void onGetTransitRouteResult(MKTransitRouteResult result, int error)
  {
    this.activity.handler.removeMessages(1001);
    if ((error != 0) || (result == null) || (result.getPlan(0) == null))
    {
      if (this.activity.viewState == 5)
      {
        this.activity.setViewState(1);
        DialogUtils.makeToast(this.activity, this.activity.sorryText);
      }
      return;
    }
    this.activity.busOverlay = new TransitNavigationOverlay(this.activity, this.activity.mapView, this.activity.routePopupView, this.activity.mapEventListener);
    this.activity.busOverlay.setData(result.getPlan(0));
    if (this.activity.viewState == 5)
      this.activity.setViewState(6);
  }

  @Override
  public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error)
  {
    // Walking searches share the 1001 timeout with driving and transit searches.
    this.activity.handler.removeMessages(1001);
    if ((error != 0) || (result == null) || (result.getPlan(0) == null) || (result.getPlan(0).getRoute(0) == null))
    {
      if (this.activity.viewState == 5)
      {
        this.activity.setViewState(1);
        DialogUtils.makeToast(this.activity, this.activity.sorryText);
      }
      return;
    }
    // As with driving, only the first route of the first plan is drawn.
    this.activity.walkOverlay = new RouteNavigationOverlay(this.activity, this.activity.mapView, this.activity.routePopupView, this.activity.mapEventListener);
    this.activity.walkOverlay.setData(result.getPlan(0).getRoute(0));
    if (this.activity.viewState == 5)
      this.activity.setViewState(6);
  }
}
