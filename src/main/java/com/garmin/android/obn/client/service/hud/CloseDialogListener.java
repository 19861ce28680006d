/*
 * Handles a dialog button by dismissing the dialog and then telling the firmware update activity
 * to exit in the CLOSING state, whichever button was pressed.
 */
package com.garmin.android.obn.client.service.hud;

import android.content.DialogInterface;

/**
 * Listener to close dialog when dialog can be dismissed.
 */
final class CloseDialogListener implements DialogInterface.OnClickListener {
    final HudFirmwareUpdateActivity activity;
    
    CloseDialogListener(HudFirmwareUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog,  int which) {
        dialog.dismiss();
        activity.exitWithState(UpdateState.CLOSING);
    }
}
