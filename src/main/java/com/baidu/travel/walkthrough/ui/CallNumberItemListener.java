/*
 * List-item handler for the multi-number call dialog; the tapped row position indexes straight
 * into the array the list was built from.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

/*package*/class CallNumberItemListener implements DialogInterface.OnClickListener {
    final private CallConfirmDialog dialog;
    final private String[] phoneList;

    CallNumberItemListener(CallConfirmDialog dialog, String[] phoneList) {
        this.dialog = dialog;
        this.phoneList = phoneList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dialPhone(phoneList[which]);
    }

}
