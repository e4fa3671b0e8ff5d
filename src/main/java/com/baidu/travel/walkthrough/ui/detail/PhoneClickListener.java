/*
 * Forwards a click on a phone info cell to the fragment, which parses numbers from the cell's text
 * and posts them on the event bus.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.view.View;
import android.widget.TextView;

class PhoneClickListener implements View.OnClickListener {
    final CommonDetailFragment fragment;
    final TextView textView;

    PhoneClickListener(CommonDetailFragment fragment, TextView textView) {
        this.fragment = fragment; this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        fragment.dialPhoneNumbers(textView);
    }
}
