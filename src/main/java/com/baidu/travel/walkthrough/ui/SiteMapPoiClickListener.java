/*
 * Picking a suggestion row puts its name and point into the start or end input chosen by
 * inputSide, then returns to view state 1.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;
import android.widget.AdapterView;

class SiteMapPoiClickListener
  implements AdapterView.OnItemClickListener
{
  final SiteMapActivity activity;

  SiteMapPoiClickListener(SiteMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The row id is used as the index into suggestions, because SiteMapSuggestionAdapter's ids
    // equal positions.
    this.activity.setRouteInput(this.activity.inputSide, this.activity.suggestions.get((int)id).name, this.activity.suggestions.get((int)id).pt);
    this.activity.setViewState(1);
  }
}
