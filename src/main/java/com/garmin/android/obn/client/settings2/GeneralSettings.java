/*
 * Activity form of the general settings: the base class applies the day/night theme first, then
 * the general preference resource is added.
 */
package com.garmin.android.obn.client.settings2;

import android.os.Bundle;

import com.garmin.android.obn.client.ArrayIds;

/**
 * General settings screen.
 *
 */
public class GeneralSettings extends GarminSettings {


    @Override
    protected void onCreate(final Bundle bundle) {
       super.onCreate(bundle);
       addPreferencesFromResource(ArrayIds.general_settings);
    }
}
