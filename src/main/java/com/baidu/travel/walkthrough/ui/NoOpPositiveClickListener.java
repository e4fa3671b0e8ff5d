/*
 * Default OK-button listener for the network traffic dialog, used when newInstance gets a null
 * listener; its handler is empty.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.DialogInterface;

class NoOpPositiveClickListener implements DialogInterface.OnClickListener {
    
    final NetworkTrafficDialogFragment owner;

    NoOpPositiveClickListener(NetworkTrafficDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }

}
