/*
 * Debug preference screen that reacts to three keys: toggling the GPS simulator starts or stops
 * its service, picking a map set stores a fixed starting latitude and longitude, and changing the
 * server runs a subscription reset task. The map-set location is written both when that choice
 * changes and when the simulator is switched on, so the simulator starts from the selected set.
 * AppLifecycle is notified on resume and pause, and a long press of Back jumps to the main menu.
 */
package com.garmin.android.obn.client.settings2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.garmin.android.obn.client.AppLifecycle;
import com.garmin.android.obn.client.ArrayIds;
import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.location.GpsSimulatorService;

public class DebugSettings extends GarminSettings implements Preference.OnPreferenceChangeListener {

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        addPreferencesFromResource(ArrayIds.debug_settings);

        // findPreference returns null for an unknown key, so all three keys must exist in the
        // debug resource or onCreate throws.
        findPreference("gps_simulator").setOnPreferenceChangeListener(this);
        findPreference("map_set").setOnPreferenceChangeListener(this);
        findPreference("obn_server").setOnPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
       AppLifecycle.getInstance().onResume();
       super.onResume();
    }

    @Override
    protected void onPause() {
       AppLifecycle.getInstance().onPause();
       super.onPause();
    }

    @Override
    public boolean onPreferenceChange(final Preference pref, final Object value) {
        if (pref.getKey().equals("gps_simulator")) {
            final Boolean enabled = (Boolean)value;

            if (enabled.booleanValue() == true) {
                // Use the current map selection as the new GPS simulator location.
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // map_set is not the preference changing here, so its stored value is current; "0"
                // is used if it was never set.
                final String mapSetString = prefs.getString("map_set", "0");

                saveKnownLocation(mapSetString);

                // The location is committed before the service is started, so it is in preferences
                // when the service runs.
                startService(new Intent(this, GpsSimulatorService.class));
            } else {
                stopService(new Intent(this, GpsSimulatorService.class));
            }
        }

        if (pref.getKey().equals("map_set")) {
            // The change listener runs before the new value is stored, so the new map set comes
            // from the argument rather than from preferences.
            saveKnownLocation((String)value);
        }

        if (pref.getKey().equals("obn_server")) {
            new ResetSubscriptionTask(this).execute();
        }

        // Returning true lets every change be stored, including those that only start or stop the
        // service.
        return true;
    }

    /**
     * Saves a known location to point the map at using the longitude and latitude for that location.
     *
     * @param mapSetString "map_set" setting that identifies a given location.
     */
    private void saveKnownLocation(final String mapSetString) {

        // Integer coordinates stored as they are; "1", "6", "8" and any unlisted string keep this
        // pair, and only "3" and "4" replace it.
        int lat = 466452775;
        int lon = -1128400576;

        if (!mapSetString.equals("1")) {
            if (mapSetString.equals("3")) {
                lat = -451106105;
                lon = 1729503152;
            } else if (mapSetString.equals("4")) {
                lat = -307168418;
                lon = 336293888;
            } else if (mapSetString.equals("6")) {
                // default location is kept
            } else if (mapSetString.equals("8")) {
                // default location is kept
            }
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("LAST_KNOWN_LAT", lat);
        editor.putInt("LAST_KNOWN_LON", lon);
        // commit writes synchronously, so the pair is saved before the caller goes on to start the
        // simulator.
        editor.commit();
    }


    @Override
    public boolean onKeyLongPress(final int keyCode, final KeyEvent event) {
        boolean handled = false;

        // Only a long press of Back is consumed; any other key returns false and gets default
        // handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            GarminMobileActivity.returnToMainMenu(this);
            handled = true;
            break;
        }

        return handled;
    }
}
