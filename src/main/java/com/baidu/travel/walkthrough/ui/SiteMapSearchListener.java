package com.baidu.travel.walkthrough.ui;

import android.text.TextUtils;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.travel.walkthrough.util.SearchResultAdapter;

class SiteMapSearchListener extends SearchResultAdapter
{
  final SiteMapActivity activity;

  SiteMapSearchListener(SiteMapActivity paramSiteMapActivity)
  {
    this.activity = paramSiteMapActivity;
  }

  @Override
  public void onGetAddrResult(MKAddrInfo paramMKAddrInfo, int paramInt)
  {
    // Any failed, empty or city-less result leaves cityName empty rather than null.
    if ((paramInt == 0) && (paramMKAddrInfo != null) && (paramMKAddrInfo.addressComponents != null) && (!TextUtils.isEmpty(paramMKAddrInfo.addressComponents.city)))
      this.activity.cityName = paramMKAddrInfo.addressComponents.city;
    else
      this.activity.cityName = "";
  }

  @Override
  public void onGetPoiResult(MKPoiResult paramMKPoiResult, int paramInt1, int paramInt2)
  {
    if ((paramInt2 == 0) && (paramMKPoiResult != null) && (paramMKPoiResult.getAllPoi() != null) && (paramMKPoiResult.getAllPoi().size() != 0))
    {
      // Only show results while the side being edited still has text.
      if (((this.activity.inputSide == 1) && (!TextUtils.isEmpty(this.activity.endEdit.getText()))) || ((this.activity.inputSide == 0) && (!TextUtils.isEmpty(this.activity.startEdit.getText()))))
        this.activity.updateSuggestions(paramMKPoiResult.getAllPoi());
    }
    else
    {
      this.activity.updateSuggestions(null);
    }
  }
}
