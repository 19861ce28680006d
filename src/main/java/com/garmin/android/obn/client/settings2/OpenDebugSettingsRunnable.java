/*
 * Runnable that opens the debug settings screen from the Settings activity it was given.
 */
package com.garmin.android.obn.client.settings2;

import android.content.Intent;

final class OpenDebugSettingsRunnable implements Runnable
{
	final Settings mSettings;

	OpenDebugSettingsRunnable(Settings settings)
	{
		this.mSettings = settings;
	}

	public final void run()
	{
		mSettings.startActivity(new Intent(mSettings, DebugSettings.class));
	}
}
