package com.baidu.travel.walkthrough.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.baidu.travel.walkthrough.io.model.VersionResponse;
import com.baidu.travel.walkthrough.lijiang.R;

public class VersionDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after the process was killed, the offer it showed is gone with the static
        // response: the dialog is dropped instead of being built.
        if (VersionResponse.sVersion == null || VersionResponse.sVersion.data == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads a static response; onCreate has dropped the dialog when it or its data is
        // missing.
        VersionResponse versionResponse = VersionResponse.sVersion;
        return new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.sys_alerts_and_states_warning)
                .setTitle(versionResponse.data.title)
                .setMessage(versionResponse.data.information)
                .setPositiveButton(R.string.alert_dialog_ok, new VersionConfirmListener(this))
                .setNegativeButton(R.string.alert_dialog_cancel, new VersionCancelListener(this))
                .create();
    }

}
