/*
 * Hosts a GarageDownloadFragment as its content and asks that fragment, through
 * confirmCancelDownload, whether it consumes the back key before default back handling runs.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.GarminFragmentActivity;

public class VehicleDetailsActivity extends GarminFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setTitle(StringIds.vehicles_title);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(android.R.id.content);
        if (fragment == null) {
            // No arguments are set on the fragment here, unlike the voice list in VoicesActivity.
            fragment = new GarageDownloadFragment();
            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        boolean processed = false;
        FragmentManager fm = getSupportFragmentManager();
        final GarageDownloadFragment fragment = (GarageDownloadFragment)fm.findFragmentById(android.R.id.content);
        // The content is cast without a type check, so it must be a GarageDownloadFragment; a true
        // return keeps the activity open, and false falls through to the default back behavior.
        if (fragment.confirmCancelDownload()) {
            processed = true;
        }

        if (processed == false) {
            super.onBackPressed();
        }
    }
}
