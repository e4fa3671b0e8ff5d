/*
 * Touch listener that passes every event it receives to the panel's guideMenu and always consumes
 * it, so the touched view never handles the gesture itself.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.MotionEvent;
import android.view.View;

class ForwardTouchListener implements View.OnTouchListener {

    final TravelGuideFragment panel;

    ForwardTouchListener(TravelGuideFragment panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forward touch events to the menu.
        panel.guideMenu.dispatchTouchEvent(event);
        return true;
    }

}
