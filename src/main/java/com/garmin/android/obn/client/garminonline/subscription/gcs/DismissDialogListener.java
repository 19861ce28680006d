/*
 * Sends every way of leaving a dialog, whether a button click or a cancel such as the back key, to
 * the callback's cancel method.
 */
package com.garmin.android.obn.client.garminonline.subscription.gcs;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    private final SubscriptionCallback callback;

    public DismissDialogListener(SubscriptionCallback gcsSubscriptionActivity) {
        this.callback = gcsSubscriptionActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int button) {
        // The button value is ignored, so any button bound to this listener cancels.
        callback.cancel();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        callback.cancel();
    }

}
