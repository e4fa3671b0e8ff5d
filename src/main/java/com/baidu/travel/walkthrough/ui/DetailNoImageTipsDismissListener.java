package com.baidu.travel.walkthrough.ui;

import android.preference.PreferenceManager;
import android.view.View;

class DetailNoImageTipsDismissListener
  implements View.OnClickListener
{
  final DetailActivity activity;

  DetailNoImageTipsDismissListener(DetailActivity paramDetailActivity)
  {
    this.activity = paramDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.tipsNoImageView.setVisibility(8);
    // Persists that the first-use tip was dismissed so it is not shown again.
    PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("detail_first_tips", false).commit();
  }
}
