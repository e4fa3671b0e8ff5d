package com.baidu.travel.walkthrough.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.baidu.travel.walkthrough.io.model.VersionResponse;
import com.baidu.travel.walkthrough.lijiang.R;

public class VersionDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads a static response, so sVersion and its data must be set before this dialog is
        // shown or this line throws.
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
