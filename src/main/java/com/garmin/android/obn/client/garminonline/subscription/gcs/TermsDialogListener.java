/*
 * Handles the terms dialog. The neutral button (-3) opens the terms URL with ACTION_VIEW through
 * the given context, the negative button (-2) cancels, and the positive button (-1) accepts, which
 * in GcsSubscriptionActivity fetches the key again with the refresh flag set.
 */
package com.garmin.android.obn.client.garminonline.subscription.gcs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class TermsDialogListener implements DialogInterface.OnClickListener {

    final SubscriptionCallback callback;
    final String url;
    final Context context;

    TermsDialogListener(SubscriptionCallback gcsSubscriptionActivity, String url, Context context) {
        callback = gcsSubscriptionActivity;
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        switch (button) {
        case -3:
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            break;
        case -2:
            callback.cancel();
            break;
        case -1:
            callback.accept();
            break;
        default:
        }
    }

}
