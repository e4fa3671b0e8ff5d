/*
 * Cancel-button listener for the network traffic dialog; its handler does nothing, so the tap only
 * closes the dialog.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

class NoOpNegativeClickListener implements DialogInterface.OnClickListener {
    
    final NetworkTrafficDialogFragment owner;

    NoOpNegativeClickListener(NetworkTrafficDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }

}
