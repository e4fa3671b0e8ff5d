/*
 * Waits for the text view's first layout and removes itself so it runs only once; if the text then
 * wraps to more than seven lines, it asks the fragment to cut it to three lines with a more
 * button.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.baidu.travel.walkthrough.util.CompatUtils;

class MoreButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final CommonDetailFragment fragment;
    final TextView textView;
    final String text;

    MoreButtonLayoutListener(CommonDetailFragment fragment, TextView textView, String text) {
        this.fragment = fragment; this.textView = textView; this.text = text;
    }
    @Override
    public void onGlobalLayout() {
        CompatUtils.removeGlobalLayoutListener(textView.getViewTreeObserver(), this);
        if (textView.getLineCount() > 7) {
            fragment.addMoreButton(textView, text);
        }
    }
}
