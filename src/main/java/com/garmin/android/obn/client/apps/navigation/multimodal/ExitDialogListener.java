/*
 * Handles any button of the exit dialog by dismissing managed dialog 7 on the activity and then
 * finishing the activity, whichever button was pressed.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final MultiModalMapActivity activity;

    ExitDialogListener(MultiModalMapActivity mapActivity) {
        this.activity = mapActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.dismissDialog(7);
        this.activity.finish();
    }
}
