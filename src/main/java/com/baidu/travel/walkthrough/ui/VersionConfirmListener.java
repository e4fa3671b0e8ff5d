/*
 * Handles the version alert's positive button by posting a FlagHolder holding true on the bus from
 * BusProvider, so subscribers get the answer without a reference to the dialog.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

import com.baidu.travel.walkthrough.ui.state.FlagHolder;
import com.baidu.travel.walkthrough.util.BusProvider;

class VersionConfirmListener implements DialogInterface.OnClickListener {

    final VersionDialogFragment dialog;

    VersionConfirmListener(VersionDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        BusProvider.getInstance().post(new FlagHolder(true));
    }

}
