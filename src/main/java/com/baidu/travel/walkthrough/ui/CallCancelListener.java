/*
 * Negative-button handler for the single-number call confirmation; its click does no work, so the
 * alert just closes.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

/*package*/class CallCancelListener implements DialogInterface.OnClickListener {
    final private CallConfirmDialog dialog;

    CallCancelListener(CallConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
