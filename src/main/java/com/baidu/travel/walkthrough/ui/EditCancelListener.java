/*
 * Handles the alert's negative button by posting a ToggleHolder holding false on the bus from
 * BusProvider, so subscribers get the answer without a reference to the dialog.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

import com.baidu.travel.walkthrough.ui.state.ToggleHolder;
import com.baidu.travel.walkthrough.util.BusProvider;

class EditCancelListener implements DialogInterface.OnClickListener {

    final EditCancelDialogFragment dialog;

    EditCancelListener(EditCancelDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        BusProvider.getInstance().post(new ToggleHolder(false));
    }

}
