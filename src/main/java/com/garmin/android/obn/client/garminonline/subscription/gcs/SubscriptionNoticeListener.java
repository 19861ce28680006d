/*
 * Handles the day-count notice dialog: the positive button (-1) opens the account screen, the
 * neutral button (-3) ends the activity as a success, and any other button does nothing.
 */
package com.garmin.android.obn.client.garminonline.subscription.gcs;

import android.content.DialogInterface;

final class SubscriptionNoticeListener implements DialogInterface.OnClickListener {

    final SubscriptionCallback callback;

    SubscriptionNoticeListener(SubscriptionCallback gcsSubscriptionActivity) {
        this.callback = gcsSubscriptionActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        switch (button) {
            case -1:
                callback.openAccount();
                break;
            case -3:
                callback.succeed();
                break;
            default:
                break;
        }
    }

}
