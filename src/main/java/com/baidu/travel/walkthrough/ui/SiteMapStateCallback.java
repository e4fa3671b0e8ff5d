package com.baidu.travel.walkthrough.ui;

import com.baidu.travel.walkthrough.util.OnItemSelectedListener;

class SiteMapStateCallback
  implements OnItemSelectedListener
{
  final SiteMapActivity activity;

  SiteMapStateCallback(SiteMapActivity paramSiteMapActivity)
  {
    this.activity = paramSiteMapActivity;
  }

  @Override
  public void onItemSelected(int paramInt)
  {
    // The selected index is ignored, and the prev/next buttons are refreshed on every selection.
    this.activity.updatePrevNextButtons();
  }
}
