/*
 * Confirms a firmware update: the button dismisses the dialog and starts downloading the firmware
 * described by the SyncResponse given at construction.
 */
package com.garmin.android.obn.client.service.hud;

import android.content.DialogInterface;

import com.garmin.mapdata.SyncResponse;

/**
 * Listener for confirmation of firmware update.
 */
final class FirmwareConfirmListener implements DialogInterface.OnClickListener {
    final HudFirmwareUpdateActivity activity;
    /**
     * Held unchanged from construction and passed as is to startFirmwareDownload.
     */
    final SyncResponse firmware;
    
    FirmwareConfirmListener(HudFirmwareUpdateActivity activity, SyncResponse firmware) {
        this.activity = activity;
        this.firmware = firmware;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.startFirmwareDownload(this.firmware);
    }
}
