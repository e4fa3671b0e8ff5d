/*
 * Forwards a tap on a phone row to its fragment, which parses the row's text and posts any numbers
 * found.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.view.View;
import android.widget.TextView;

class StreamClickListener implements View.OnClickListener {

    final CommonStreamFragment fragment;
    final TextView textView;

    StreamClickListener(CommonStreamFragment fragment, TextView textView) {
        super();
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        fragment.dialPhoneNumbers(textView);
    }
}
