/*
 * Handler callback that updates the HUD settings screen according to each message's arg1.
 */
package com.garmin.android.obn.client.settings2;

import android.os.Handler;
import android.os.Message;

final class HudMessageHandler implements Handler.Callback
{
	final HUDSettingsActivity activity;

	HudMessageHandler(HUDSettingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg)
	{
		// Switches on arg1, not what; values other than 1 and 3 do nothing but are still reported
		// as handled.
		switch (msg.arg1)
		{
			case 1:
				activity.updateStatus();
				activity.updateVersionText();
				break;
			case 3:
				if (activity.deviceEnabledCheckBox != null)
				  activity.deviceEnabledCheckBox.setEnabled(true);
				break;
		}
		return true;
	}
}
