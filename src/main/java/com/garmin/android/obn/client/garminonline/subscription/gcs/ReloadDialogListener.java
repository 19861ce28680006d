/*
 * Bound to the reload dialog's positive button; a click restarts the activity's fetch task through
 * reload, whichever button triggered it.
 */
package com.garmin.android.obn.client.garminonline.subscription.gcs;

import android.content.DialogInterface;

final class ReloadDialogListener implements DialogInterface.OnClickListener {
    
    final GcsSubscriptionActivity activity;
    
    ReloadDialogListener(GcsSubscriptionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.reload();
    }
    
}
