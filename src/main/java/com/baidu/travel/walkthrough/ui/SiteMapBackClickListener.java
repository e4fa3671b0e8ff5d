/*
 * Back button behaviour for the site map screen, which steps back through its view states. State 0
 * closes the activity, state 1 returns to state 0, and states 2 to 6 return to state 1. Any other
 * state ignores the click.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;

class SiteMapBackClickListener
  implements View.OnClickListener
{
  final SiteMapActivity activity;

  SiteMapBackClickListener(SiteMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    switch (this.activity.viewState)
    {
    case 0:
      this.activity.finish();
      break;
    case 1:
      // While searchMode is set, back from state 1 closes the activity, so state 0 is not reached
      // this way.
      if (this.activity.searchMode)
      {
        this.activity.finish();
        break;
      }
      this.activity.setViewState(0);
      break;
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
      this.activity.setViewState(1);
      break;
    default:
      break;
    }
  }
}
