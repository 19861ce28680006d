/*
 * Dialog click handler that dismisses the dialog, then has the firmware update activity exit in
 * the CLOSING state; the button index is ignored.
 */
package com.garmin.android.obn.client.service.hud;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnClickListener {
    CancelDismissListener(final HudFirmwareUpdateActivity hudFirmwareUpdateActivity) {
        activity = hudFirmwareUpdateActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        dialog.dismiss();
        activity.exitWithState(UpdateState.CLOSING);
    }

    final HudFirmwareUpdateActivity activity;
}
