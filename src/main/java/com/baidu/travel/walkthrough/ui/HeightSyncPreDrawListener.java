/*
 * One-shot pre-draw hook that sets the cover pager's height to the scroll view's measured height
 * and then unregisters itself.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.ViewTreeObserver;

class HeightSyncPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final TravelGuideFragment panel;

    HeightSyncPreDrawListener(TravelGuideFragment panel) {
        this.panel = panel;
    }

    @Override
    public boolean onPreDraw() {
        // Match the cover's height to the scroll view's height.
        panel.coverPager.getLayoutParams().height = panel.scrollView.getHeight();
        panel.coverPager.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this frame's draw, so the next pass uses the new height.
        return false;
    }

}
