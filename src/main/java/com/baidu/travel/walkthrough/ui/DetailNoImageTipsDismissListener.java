/*
 * Hides the activity's no-image tip when clicked and stores false under the "detail_first_tips"
 * preference key, so later reads of that flag find the tip dismissed.
 */
package com.baidu.travel.walkthrough.ui;

import android.preference.PreferenceManager;
import android.view.View;

class DetailNoImageTipsDismissListener
  implements View.OnClickListener
{
  final DetailActivity activity;

  DetailNoImageTipsDismissListener(DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.tipsNoImageView.setVisibility(View.GONE);
    // commit writes synchronously on the click thread, so the flag is saved before onClick
    // returns.
    PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("detail_first_tips", false).commit();
  }
}
