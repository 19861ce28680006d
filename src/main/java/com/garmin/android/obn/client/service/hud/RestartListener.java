package com.garmin.android.obn.client.service.hud;

import android.content.DialogInterface;

/**
 * Listener that dismisses the dialog and calls the activity's static follow-up action.
 */
final class RestartListener implements DialogInterface.OnClickListener {
    final HudFirmwareUpdateActivity activity;
    
    RestartListener(HudFirmwareUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the follow-up action runs, whichever button was pressed.
        dialog.dismiss();
        HudFirmwareUpdateActivity.notifyFirmwareReady();
    }
}
