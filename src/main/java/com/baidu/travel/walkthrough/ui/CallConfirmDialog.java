/*
 * Asks the user to confirm a phone call before any dialing happens. newInstance stores the numbers
 * in the fragment arguments, and onCreateDialog reads them back to choose a layout: one number
 * gets an OK/Cancel alert that names it, while several numbers get a pickable list. The OK handler
 * and the list handler both call back into dialPhone, which hands the chosen number to the shared
 * bus.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.StringHolder;
import com.baidu.travel.walkthrough.util.BusProvider;

public class CallConfirmDialog extends DialogFragment {

    /**
     * The numbers go into the arguments rather than a field because arguments survive fragment
     * recreation; onCreateDialog reads the same "phone_numbers" key.
     */
    public static CallConfirmDialog newInstance(String[] numbers) {
        CallConfirmDialog dialog = new CallConfirmDialog();
        Bundle args = new Bundle();
        args.putStringArray("phone_numbers", numbers);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Dialing is done by posting the number as a StringHolder to the shared bus, not here.
     */
    void dialPhone(String number) {
        BusProvider.getInstance().post(new StringHolder(number));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The same array instance is given to the click handlers, so a tapped list position
        // indexes the number shown at that row.
        final String[] phoneList = getArguments().getStringArray(
                "phone_numbers");
        Dialog dialog;
        // An empty array also takes the list branch, which gives a titled dialog with no items.
        if (phoneList.length == 1) {
            dialog = new AlertDialog.Builder(getActivity())
                    .setIcon(R.drawable.device_access_call)
                    .setTitle(
                            String.format(
                                    getString(R.string.comfirm_phone_call_title_with_number),
                                    phoneList[0]))
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new CallFirstNumberListener(this, phoneList))
                    .setNegativeButton(R.string.alert_dialog_cancel,
                            new CallCancelListener(this)).create();
        } else {
            dialog = new AlertDialog.Builder(getActivity())
                    .setIcon(R.drawable.device_access_call)
                    .setTitle(R.string.comfirm_phone_call_title)
                    .setItems(phoneList,
                            new CallNumberItemListener(this, phoneList))

                    .create();
        }
        return dialog;
    }
}
