/*
 * Shows no screen of its own: on creation it picks which map activity to open from the navigation
 * state and subscription, passes the destination along while navigating, and finishes.
 */
package com.garmin.android.obn.client.mpm.ui;

import android.content.Intent;
import android.os.Bundle;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.apps.navigation.FreeNavigationMapActivity;
import com.garmin.android.obn.client.apps.navigation.multimodal.MultiModalMapActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.mpm.opengl.OpenGlTiledMapActivity;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.settings2.SettingsPrefs;

public class MapActivity extends GarminActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent launchIntent = new Intent();

        NavServiceConnection conn = GarminMobileApplication.getNavigation();

        Place destination = conn.getDestination();
        // When navigating with a destination, an unpaid subscription gets the free navigation map.
        // Paid walking navigation gets the multimodal map, or restarts navigation while still
        // waiting for GPS. Other paid navigation gets the tiled OpenGL map.
        if (conn.isNavigating() && destination != null)
        {
            if (!SettingsPrefs.isPaidSubscription(this))
            {
                launchIntent.setClass(this, FreeNavigationMapActivity.class);
            }
            else
            {
                if (conn.isWalking())
                {
                    if (conn.getState() == NavState.WAITING_FOR_GPS_TO_ROUTE)
                    {
                        // This path returns before the map launch below.
                        PlaceIntents.startNavigation(this, destination);
                        finish();
                        return;
                    }
                    else
                    {
                        launchIntent.setClass(this, MultiModalMapActivity.class);
                    }
                }
                else
                {
                    launchIntent.setClass(this, OpenGlTiledMapActivity.class);
                }
            }

            // The destination is added to the intent only in the navigating branch; the plain map
            // opens without it.
            destination.putInto(launchIntent);
        }
        else
        {
            launchIntent.setClass(this, OpenGlTiledMapActivity.class);
        }

        // CLEAR_TOP closes the activities above the target if it is already in the task, instead
        // of stacking another copy on top.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);

        finish();
    }
}
