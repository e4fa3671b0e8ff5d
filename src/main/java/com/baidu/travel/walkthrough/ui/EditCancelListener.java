package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

import com.baidu.travel.walkthrough.ui.state.ToggleHolder;
import com.baidu.travel.walkthrough.util.HttpClientHolder;

class EditCancelListener implements DialogInterface.OnClickListener {

    final EditCancelDialogFragment dialog;

    EditCancelListener(EditCancelDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // Sends ToggleHolder(false) to signal that the user declined.
        HttpClientHolder.getClient().post(new ToggleHolder(false));
    }

}
