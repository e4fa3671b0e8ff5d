/*
 * Hides the detail screen's tips view when tapped and stores false under "detail_first_tips" in
 * the default shared preferences, written synchronously with commit.
 */
package com.baidu.travel.walkthrough.ui;

import android.preference.PreferenceManager;
import android.view.View;

/*package*/class DetailTipsDismissListener implements View.OnClickListener {
    private final DetailActivity activity;

    DetailTipsDismissListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tipsView.setVisibility(View.GONE);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("detail_first_tips", false)
                .commit();
    }
}
