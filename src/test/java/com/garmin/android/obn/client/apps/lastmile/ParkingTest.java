package com.garmin.android.obn.client.apps.lastmile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Parking spots near the destination against the online stand-in; the spot kept for the walk back. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {
    @Rule
    public Online online = new Online();

    @Test
    public void parkingNearDestinationIsListedAndSpotKept() throws Exception {
        Intent intent = new Intent();
        new Place(PlaceType.COORDINATE, 39.0990, -94.5800).putInto(intent);
        LastMileParkingSpotActivity screen =
                Robolectric.buildActivity(LastMileParkingSpotActivity.class, intent).setup().get();
        LastMileManager lastMile = GarminMobileApplication.getLastMileManager();
        assertEquals(ParkingState.SELECTING_PARKING_SPOT, lastMile.getState());
        Online.await(screen);
        SortablePlaceAdapter spots = (SortablePlaceAdapter) screen.getListAdapter();
        // sorted from the place, not from the user (in Olathe, nearer Crossroads Lot), whose fix may be missing
        assertEquals("Grand Boulevard Garage", spots.getPlaceAt(0).getName());

        screen.findViewById(ViewIds.save_parking_spot).performClick();
        assertTrue(lastMile.hasParkingSpot());
        Place kept = LastMileManager.loadParkingSpot();
        assertEquals(39.0990, kept.getLatitudeDegrees(), 1e-4);
        screen.finish();
        Robolectric.flushForegroundThreadScheduler();
    }
}
