/*
 * Forwards a click on an address info cell to the fragment, which posts a map-opening event on the
 * event bus.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.view.View;
import android.widget.TextView;

class AddressClickListener implements View.OnClickListener {
    final CommonDetailFragment fragment;
    final TextView textView;

    AddressClickListener(CommonDetailFragment fragment, TextView textView) {
        this.fragment = fragment; this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        fragment.openAddressMap(textView);
    }
}
