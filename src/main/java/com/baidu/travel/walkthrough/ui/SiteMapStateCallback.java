/*
 * When an item is selected, asks SiteMapActivity to refresh its previous and next step buttons;
 * the selected index is not used.
 */
package com.baidu.travel.walkthrough.ui;

import com.baidu.travel.walkthrough.util.OnItemSelectedListener;

class SiteMapStateCallback
  implements OnItemSelectedListener
{
  final SiteMapActivity activity;

  SiteMapStateCallback(SiteMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(int index)
  {
    this.activity.updatePrevNextButtons();
  }
}
