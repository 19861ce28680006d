package com.garmin.android.obn.client.mpm.ui;

import android.content.DialogInterface;

/**
 * This listener only handles acking a dialog but ensure the NavigationActivity closes as well.
 */
final class ConfirmFinishListener implements android.content.DialogInterface.OnClickListener {

    final NavigationActivity activity;

    ConfirmFinishListener(NavigationActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores which button was pressed: it dismisses the dialog, then finishes the activity.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
