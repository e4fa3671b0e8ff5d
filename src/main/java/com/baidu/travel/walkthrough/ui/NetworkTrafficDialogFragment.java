/*
 * Dialog fragment that shows the network traffic warning with OK and Cancel buttons. OK runs the
 * listener passed to newInstance, or a default listener that does nothing. Cancel uses a listener
 * with an empty handler, so the dialog's own dismissal is the only effect.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.baidu.travel.walkthrough.lijiang.R;

public class NetworkTrafficDialogFragment extends DialogFragment {

    private DialogInterface.OnClickListener positiveListener = new NoOpPositiveClickListener(this);

    /**
     * A null listener keeps the no-op default, so callers that need no action on OK may pass null.
     */
    public static NetworkTrafficDialogFragment newInstance(DialogInterface.OnClickListener listener) {
        NetworkTrafficDialogFragment fragment = new NetworkTrafficDialogFragment();
        if (listener != null) {
            fragment.positiveListener = listener;
        }
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
            .setMessage(getString(R.string.notes_network_traffic_tips))
            .setPositiveButton(R.string.alert_dialog_ok, positiveListener)
            .setNegativeButton(R.string.alert_dialog_cancel, new NoOpNegativeClickListener(this))
            .create();
    }
}
