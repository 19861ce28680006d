/*
 * Clears the activity's busy flag when a dialog is dismissed, but only while the activity has not
 * been destroyed.
 */
package com.garmin.android.obn.client.app;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final AbstractAsyncTaskActivity activity;

    DismissListener(AbstractAsyncTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (!activity.destroyed) {
            activity.busy.set(false);
        }
    }
}
