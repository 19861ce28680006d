/*
 * Button handler for an error dialog: closes the dialog and makes the update activity exit with
 * CLOSING, the same outcome for every button.
 */
package com.garmin.android.obn.client.service.hud;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {
    ErrorDismissListener(final HudFirmwareUpdateActivity hudFirmwareUpdateActivity) {
        activity = hudFirmwareUpdateActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        dialog.dismiss();
        activity.exitWithState(UpdateState.CLOSING);
    }

    final HudFirmwareUpdateActivity activity;
}
