/*
 * Closes the clicked dialog, then ends the firmware update screen in the CLOSING state, which also
 * restarts the HUD connection.
 */
package com.garmin.android.obn.client.service.hud;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {
   final HudFirmwareUpdateActivity activity;

   CloseClickListener(HudFirmwareUpdateActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int id) {
      dialog.dismiss();
      activity.exitWithState(UpdateState.CLOSING);
   }
}
