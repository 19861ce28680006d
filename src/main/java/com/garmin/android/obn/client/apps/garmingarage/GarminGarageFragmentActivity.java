/*
 * Hosts the garage screen and adds a VehicleGarageFragment as its content the first time it is
 * created.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.GarminFragmentActivity;

public class GarminGarageFragmentActivity extends GarminFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onCreate, because window features
        // cannot be changed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setTitle(StringIds.garage_title);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(android.R.id.content);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only when none is found, which avoids duplicates.
        if (fragment == null) {
            fragment = new VehicleGarageFragment();
            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
