/*
 * Handles the account error dialog: the neutral button (-3) continues to success, the positive
 * button (-1) opens the account screen, and any other button is ignored.
 */
package com.garmin.android.obn.client.garminonline.subscription.gcs;

import android.content.DialogInterface;

final class SubscriptionOptionsListener 
implements DialogInterface.OnClickListener {
    
    final SubscriptionCallback callback;
    SubscriptionOptionsListener(SubscriptionCallback gcsSubscriptionActivity) {
        callback = gcsSubscriptionActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        switch (button) {
        case -3:
            callback.succeed();
            break;
        case -1:
            callback.openAccount();
            break;
        default:
        }
    }
    
}
