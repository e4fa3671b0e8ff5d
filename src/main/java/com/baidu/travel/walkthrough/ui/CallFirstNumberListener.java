/*
 * Positive-button handler for the one-number call dialog; it always dials element 0 of its array,
 * whatever button index arrives.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

/*package*/class CallFirstNumberListener implements DialogInterface.OnClickListener {
    final private CallConfirmDialog dialog;
    final private String[] phoneList;

    CallFirstNumberListener(CallConfirmDialog dialog, String[] phoneList) {
        this.dialog = dialog;
        this.phoneList = phoneList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dialPhone(phoneList[0]);
    }

}
