/*
 * Caches a list row's icon, title and subtitle views so recycled rows skip repeated lookups.
 */
package com.baidu.travel.walkthrough.ui;

import android.widget.ImageView;
import android.widget.TextView;

class TipsListItemHolder {
    final TipsListAdapter owner;
    ImageView icon;
    TextView titleText;
    TextView subtitleText;

    TipsListItemHolder(TipsListAdapter owner) {
        this.owner = owner;
    }

}
