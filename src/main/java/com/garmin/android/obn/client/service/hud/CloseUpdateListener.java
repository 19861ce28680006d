/*
 * Dismisses the dialog on any button and makes the firmware update activity exit in the CLOSING
 * state, the same effect CloseDialogListener has.
 */
package com.garmin.android.obn.client.service.hud;

import android.content.DialogInterface;

/**
 * Listener to close update dialog.
 */
final class CloseUpdateListener implements DialogInterface.OnClickListener {
    final HudFirmwareUpdateActivity activity;
    
    CloseUpdateListener(HudFirmwareUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.exitWithState(UpdateState.CLOSING);
    }
}
