package com.garmin.android.obn.client.garminonline.subscription;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.garmin.android.obn.client.garminonline.subscription.sensis.MyAccountActivity;

/**
 * Listener for the subscription reminder dialog.
 * The positive button opens the account screen. Both buttons finish the owner activity if
 * {@link #finishOnClose} is set to true, otherwise they dismiss the dialog.
 */
final class AccountDialogListener implements DialogInterface.OnClickListener {

    final SubscriptionManager2 owner;
    final Activity activity;
    final boolean finishOnClose;

    AccountDialogListener(SubscriptionManager2 owner, Activity activity, boolean finishOnClose) {
        this.owner = owner;
        this.activity = activity;
        this.finishOnClose = finishOnClose;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE. The positive button
        // starts the account screen before finishing or dismissing, so that screen opens either
        // way. Other buttons are ignored.
        switch (which) {
            case -1:
                Intent intent = new Intent(activity, MyAccountActivity.class);
                activity.startActivity(intent);

                if (finishOnClose) {
                    activity.finish();
                } else {
                    dialog.dismiss();
                }
                break;
            case -2:
                if (finishOnClose) {
                    activity.finish();
                } else {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

}
