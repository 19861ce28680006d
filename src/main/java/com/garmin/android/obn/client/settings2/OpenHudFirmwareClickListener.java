/*
 * View click handler that opens the HUD firmware update screen from the HUD settings activity.
 */
package com.garmin.android.obn.client.settings2;

import android.content.Intent;
import android.view.View;

import com.garmin.android.obn.client.service.hud.HudFirmwareUpdateActivity;

final class OpenHudFirmwareClickListener implements View.OnClickListener
{
	final HUDSettingsActivity activity;

	OpenHudFirmwareClickListener(HUDSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// No firmware info is placed in the static field before starting, unlike the dialog
		// listener.
		Intent hudUpdateIntent = new Intent(this.activity, HudFirmwareUpdateActivity.class);
		this.activity.startActivity(hudUpdateIntent);
	}
}
