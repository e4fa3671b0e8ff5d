/*
 * Drives two self-repeating timers for the guide screen on the fragment's message queue. One
 * advances the cover pager every 5000 ms. The other replays the paired drag-tip animation every
 * 2000 ms while the drag hint is showing. The fragment removes pending copies before sending a
 * message, so only one loop of each kind runs.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.travel.walkthrough.ui.animation.FadeScaleAnimator;

class CoverSwitchHandler extends Handler {
    static final int WHAT_SWITCH_COVER = 0;
    static final int WHAT_SHOW_TIPS = 1;
    
    static final int DELAY_SWITCH_COVER = 5000;
    
    final TravelGuideFragment fragment;
    
    CoverSwitchHandler(TravelGuideFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_SWITCH_COVER:
                fragment.coverPager.nextPage();
                // Rescheduling itself keeps the slideshow going until onPause or a touch on the
                // pager removes the pending message.
                sendEmptyMessageDelayed(WHAT_SWITCH_COVER, DELAY_SWITCH_COVER);
                break;
                
            case WHAT_SHOW_TIPS:
                if (fragment.dragTips.getVisibility() == View.VISIBLE) {
                    FadeScaleAnimator.playPairedAnimation(fragment.leftTips, fragment.rightTips, 30, 1200);
                    // Stops on its own once the drag hint is hidden, because nothing is
                    // rescheduled then.
                    sendEmptyMessageDelayed(WHAT_SHOW_TIPS, 2000);
                }
                break;
                
            default:
                break;
        }
    }
}
