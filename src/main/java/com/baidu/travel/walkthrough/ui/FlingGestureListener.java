/*
 * Gesture callbacks for the guide panel that react only to vertical flings. A fast enough fling
 * moves the panel to its top or its menu and is consumed; every other gesture returns false.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener implements GestureDetector.OnGestureListener {

    final TravelGuideFragment panel;

    FlingGestureListener(TravelGuideFragment panel) {
        this.panel = panel;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        boolean consumed = true;
        // Velocity is in pixels per second with y growing downward. A downward fling above 500
        // goes to the top, an upward fling below -500 goes to the menu, and anything from -500 to
        // 500 is left unconsumed.
        if (velocityY > 500) {
            panel.scrollToTop();
        } else if (velocityY < -500) {
            panel.scrollToMenu();
        } else {
            consumed = false;
        }
        return consumed;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
