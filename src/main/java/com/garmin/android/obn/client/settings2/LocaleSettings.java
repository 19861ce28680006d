/*
 * Fills this settings screen from the locale_settings preference resource when the activity is
 * created.
 */
package com.garmin.android.obn.client.settings2;

import android.os.Bundle;

import com.garmin.android.obn.client.ArrayIds;

public class LocaleSettings extends GarminSettings {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(ArrayIds.locale_settings);
    }
}
