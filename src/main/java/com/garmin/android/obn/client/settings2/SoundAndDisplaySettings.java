/*
 * Builds the sound and display settings screen from a resource, then adjusts it to the device and
 * subscription: it disables voice personality without a subscription key, disables or removes the
 * HUD menu, and forces speed limit alerts back on. Speed threshold labels are chosen by the
 * distance units setting.
 */
package com.garmin.android.obn.client.settings2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.garmin.android.obn.client.ArrayIds;
import com.garmin.android.obn.client.ArrayRes;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;

/**
 * Sound and Display settings screen
 */
public class SoundAndDisplaySettings extends GarminSettings {
	/**
	 * Called when the activity is starting
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(ArrayIds.sound_and_display_settings);

		// Enable or disable voice personality settings based on subscriptionKey
		SubscriptionManager2 subscriptionKey = SubscriptionManager2.getInstance(this);

		// A false awaitKey(1) disables only the voice personality entry; its stored value is
		// untouched.
		if (!subscriptionKey.awaitKey(1)) {
			Preference p = getPreferenceManager().findPreference("voice_personality");
			p.setEnabled(false);
		}

		// With Bluetooth the HUD menu stays visible but is disabled for unpaid users; without
		// Bluetooth it is removed outright.
		if (GarminMobileApplication.hasBluetooth()) {
		    if (!SettingsPrefs.isPaidSubscription(GarminMobileApplication.getContext())) {
		        Preference p = getPreferenceManager().findPreference("hud_settings_menu");
		        p.setEnabled(false);
		    }
		} else {
		    //hide the menu if no bluetooth
            final PreferenceScreen base = (PreferenceScreen)findPreference("base_settings");
            Preference p = findPreference("hud_settings_menu");
            base.removePreference(p);
		}

		// verify if speed limits alerts threshold is properly set.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		boolean speedLimitsAlertsEnabled = settings.getBoolean("speed_limits_alerts", true);
		ListPreference speedThresholdPref = (ListPreference) findPreference("speed_limits_alerts_threshold");
		// If alerts were off, the threshold is reset to its first entry and the flag rewritten as
		// true, so after this screen opens the stored flag is true.
		if (!speedLimitsAlertsEnabled) {
			speedThresholdPref.setValueIndex(0);
			settings.edit().putBoolean("speed_limits_alerts", true).commit();
		}

		// getIntPreference falls back to 0 when the stored string doesn't parse.
		int distanceUnits = SettingsPrefs.getIntPreference(GarminMobileApplication.getContext(), "distance_units", 0);
		// Only a units value of 1 picks the alternate entries; 0 or any other value uses the
		// standard list.
		if (distanceUnits != 1) {
			speedThresholdPref.setEntries(ArrayRes.speed_alert_threshold_entries);
		} else {
			speedThresholdPref.setEntries(ArrayRes.speed_alert_threshold_entries_alt_units);
		}
	}
}
