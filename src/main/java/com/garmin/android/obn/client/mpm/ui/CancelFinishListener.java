package com.garmin.android.obn.client.mpm.ui;

import android.content.DialogInterface;

/**
 * This listener dismisses the dialog and closes the NavigationActivity as well.
 */
final class CancelFinishListener implements android.content.DialogInterface.OnClickListener {

    final NavigationActivity activity;

    CancelFinishListener(NavigationActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores which button was pressed; any click closes both the dialog and the activity.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
