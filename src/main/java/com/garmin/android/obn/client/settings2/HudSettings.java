package com.garmin.android.obn.client.settings2;

import android.content.Context;

import com.garmin.android.obn.client.GarminMobileApplication;

/**
 * Whether the HUD may be used at all: the phone has Bluetooth and the subscription is paid, the
 * same conditions that list and enable the HUD entry in the sound and display settings.
 */
public final class HudSettings {
    private HudSettings() {
    }

    public static boolean isHudAvailable(Context context) {
        return GarminMobileApplication.hasBluetooth() && SettingsPrefs.isPaidSubscription(context);
    }
}
