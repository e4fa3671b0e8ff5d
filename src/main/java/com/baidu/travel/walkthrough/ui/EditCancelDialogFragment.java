/*
 * Builds a warning alert whose title comes from a string resource. Its OK and cancel buttons each
 * get a listener that posts a ToggleHolder on the shared bus: true for OK and false for cancel.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.baidu.travel.walkthrough.lijiang.R;

public class EditCancelDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.sys_alerts_and_states_warning)
                .setTitle(getString(R.string.edit_cancel_ask_title))
                .setPositiveButton(R.string.alert_dialog_ok, new EditConfirmListener(this))
                .setNegativeButton(R.string.alert_dialog_cancel, new EditCancelListener(this))
                .create();
    }

}
