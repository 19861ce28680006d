/*
 * Opens the system Wi-Fi settings screen from the dialog while the activity stays open; every
 * button wired to this listener does the same.
 */
package com.garmin.android.obn.client.garminonline.subscription.gcs;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WifiSettingsListener implements DialogInterface.OnClickListener {
        
    private final GcsSubscriptionActivity activity;

    WifiSettingsListener(GcsSubscriptionActivity activity) {
        this.activity = activity;
    }
    
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(intent);
    }
    
}
