/*
 * Touch listener that offers each event to the panel's gesture detector first; a release or cancel
 * that the detector does not consume snaps the panel to its menu or to its top.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener  {

    final TravelGuideFragment panel;

    DragTouchListener(TravelGuideFragment panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        if (!panel.gestureDetector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getAction() == MotionEvent.ACTION_UP) {
                // Half the menu height is the threshold: with menuHeight 400, a release at scrollY
                // 200 or more goes to the menu and one at 199 goes to the top.
                if (panel.scrollView.getScrollY() >= panel.menuHeight / 2) {
                    panel.scrollToMenu();
                } else {
                    panel.scrollToTop();
                }
                consumed = true;
            }
        } else {
            consumed = true;
        }
        return consumed;
    }

}
