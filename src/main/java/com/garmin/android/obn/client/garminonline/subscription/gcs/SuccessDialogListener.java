/*
 * Handles the subscription error dialog: only the positive button (-1) reports success to the
 * callback, which finishes the activity; any other button does nothing.
 */
package com.garmin.android.obn.client.garminonline.subscription.gcs;

import android.content.DialogInterface;

final class SuccessDialogListener implements android.content.DialogInterface.OnClickListener {

    final SubscriptionCallback callback;

    SuccessDialogListener(SubscriptionCallback gcsSubscriptionActivity) {
        callback = gcsSubscriptionActivity;
    }

    @Override
    public final void onClick(DialogInterface gcsSubscriptionActivity, int i) {
        switch (i) {
        case -1:
            callback.succeed();
            break;
        default:
            break;
        }
    }

}
