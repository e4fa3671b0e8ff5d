package com.baidu.travel.walkthrough.ui.detail;

import android.view.View;
import android.widget.TextView;

/**
 * Click handler that sends the address cell on to openAddressMap.
 */
class AddressClickListener implements View.OnClickListener {
    final CommonDetailFragment outer;
    final TextView textView;

    AddressClickListener(CommonDetailFragment that, TextView v) {
        this.outer = that; this.textView = v;
    }

    @Override
    public void onClick(View v) {
        outer.openAddressMap(textView);
    }
}
