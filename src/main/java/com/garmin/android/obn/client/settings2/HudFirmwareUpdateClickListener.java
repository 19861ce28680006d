/*
 * Dialog button handler that closes the dialog and opens the HUD firmware update screen, handing
 * it the pending update given at construction.
 */
package com.garmin.android.obn.client.settings2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.garmin.mapdata.SyncResponse;
import com.garmin.android.obn.client.service.hud.HudFirmwareUpdateActivity;

final class HudFirmwareUpdateClickListener implements DialogInterface.OnClickListener
{
	final Activity	activity;
	final SyncResponse pendingUpdate;

	HudFirmwareUpdateClickListener(Activity activity, SyncResponse pendingUpdate)
	{
		this.activity = activity;
		this.pendingUpdate = pendingUpdate;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		Intent hudUpdateIntent = new Intent(this.activity, HudFirmwareUpdateActivity.class);
		// The update is handed over through a static field, not the intent, so it is set before
		// startActivity is called.
		HudFirmwareUpdateActivity.firmwareInfo = pendingUpdate;
		this.activity.startActivity(hudUpdateIntent);
	}
}
