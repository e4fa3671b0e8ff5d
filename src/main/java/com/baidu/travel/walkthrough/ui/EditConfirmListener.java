/*
 * Handles the alert's positive button by posting a ToggleHolder holding true on the bus from
 * BusProvider, so subscribers get the answer without a reference to the dialog.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

import com.baidu.travel.walkthrough.ui.state.ToggleHolder;
import com.baidu.travel.walkthrough.util.BusProvider;

class EditConfirmListener implements DialogInterface.OnClickListener {

    final EditCancelDialogFragment dialog;

    EditConfirmListener(EditCancelDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        BusProvider.getInstance().post(new ToggleHolder(true));
    }

}
