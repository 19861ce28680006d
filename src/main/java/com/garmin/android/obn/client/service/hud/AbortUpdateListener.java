/*
 * Handles a dialog button by dismissing the dialog and then telling the firmware update activity
 * to exit in the ABORTING state; the button index is ignored.
 */
package com.garmin.android.obn.client.service.hud;

import android.content.DialogInterface;

/**
 * Listener for aborting an update in progress.
 */
final class AbortUpdateListener implements DialogInterface.OnClickListener {
    final HudFirmwareUpdateActivity activity;
    
    AbortUpdateListener(HudFirmwareUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.exitWithState(UpdateState.ABORTING);
    }
}
