/*
 * Receives reverse-geocoding and POI search results for the site map screen. Address results set
 * cityName, and POI results feed the suggestion list under the start or end input.
 */
package com.baidu.travel.walkthrough.ui;

import android.text.TextUtils;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.travel.walkthrough.util.SearchResultAdapter;

class SiteMapSearchListener extends SearchResultAdapter
{
  final SiteMapActivity activity;

  SiteMapSearchListener(SiteMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onGetAddrResult(MKAddrInfo result, int error)
  {
    // A failed lookup or a missing city sets cityName to an empty string, so a stale city from an
    // earlier lookup never remains.
    if ((error == 0) && (result != null) && (result.addressComponents != null) && (!TextUtils.isEmpty(result.addressComponents.city)))
      this.activity.cityName = result.addressComponents.city;
    else
      this.activity.cityName = "";
  }

  @Override
  public void onGetPoiResult(MKPoiResult result, int type, int error)
  {
    if ((error == 0) && (result != null) && (result.getAllPoi() != null) && (result.getAllPoi().size() != 0))
    {
      // Only show results while the side being edited still has text.
      if (((this.activity.inputSide == 1) && (!TextUtils.isEmpty(this.activity.endEdit.getText()))) || ((this.activity.inputSide == 0) && (!TextUtils.isEmpty(this.activity.startEdit.getText()))))
        this.activity.updateSuggestions(result.getAllPoi());
    }
    else
    {
      // Passing null clears the suggestions; this happens for errors and for empty results.
      this.activity.updateSuggestions(null);
    }
  }
}
