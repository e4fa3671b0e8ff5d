/*
 * Runnable that defers one call: when run, it passes the first string of the held StringPairHolder
 * to DetailActivity.showFirstTips.
 */
package com.baidu.travel.walkthrough.ui;

import com.baidu.travel.walkthrough.ui.state.StringPairHolder;

class ShowFirstTipsRunnable implements Runnable {

    final DetailActivity activity;
    final StringPairHolder event;
    
    ShowFirstTipsRunnable(DetailActivity activity, StringPairHolder event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.showFirstTips(event.first);  
    }

}
