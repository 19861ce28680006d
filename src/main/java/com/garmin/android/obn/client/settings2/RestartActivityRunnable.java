/*
 * Restarts the settings activity in place: it saves retained and instance state, packs the state
 * into its own intent with a day/night change flag, then relaunches and finishes.
 */
package com.garmin.android.obn.client.settings2;

import android.content.Intent;
import android.os.Bundle;

final class RestartActivityRunnable implements Runnable {
	final GarminSettings settings;

	RestartActivityRunnable(GarminSettings settings) {
		this.settings = settings;
	}

	public final void run() {
		// The retained object goes into a static field because it can't travel in the intent.
		GarminSettings.dayNightInstance = this.settings.onRetainNonConfigurationInstance();
		String key = "daynightactivity.state";
		Bundle state = new Bundle();
		this.settings.onSaveInstanceState(state);
		Intent startIntent = this.settings.getIntent();
		startIntent.putExtra("daynightactivity.DAYNIGHTCHANGE", true);
		startIntent.putExtra(key, state);
		GarminSettings.saveListState(this.settings.findViewById(android.R.id.list), startIntent);
		GarminSettings.saveListState(this.settings.findViewById(android.R.id.list), startIntent);
		this.settings.startActivity(startIntent);
		// finish runs after startActivity, once the relaunch has been requested.
		this.settings.finish();
	}
}
