/*
 * Fills this settings screen from the multimodal_settings preference resource when the activity is
 * created.
 */
package com.garmin.android.obn.client.settings2;

import android.os.Bundle;

import com.garmin.android.obn.client.ArrayIds;

/**
 * Options for controlling multimodal settings
 */
public class MultimodalSettings extends GarminSettings {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(ArrayIds.multimodal_settings);
    }
}
