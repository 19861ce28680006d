package com.garmin.android.obn.client.apps.traffic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Traffic near a place against the online stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
    @Rule
    public Online online = new Online();

    @Test
    public void nearbyIncidentsNearestFirstThenDetailsAndMap() throws Exception {
        Intent intent = new Intent();
        new Place(PlaceType.COORDINATE, 38.8814, -94.8191).putInto(intent);
        TrafficListActivity list = Robolectric.buildActivity(TrafficListActivity.class, intent).setup().get();
        Online.await(list);
        TrafficListAdapter incidents = (TrafficListAdapter) list.getListAdapter();
        assertEquals(4, incidents.getCount());
        assertEquals("I-35 at 119th St", incidents.getPlaceAt(0).getName());

        list.getListView().performItemClick(null, 0, 0);
        Activity details = Robolectric.buildActivity(TrafficDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Lane closed for road work",
                ((TextView) details.findViewById(ViewIds.descriptionText)).getText().toString());

        shadowOf(list).clickMenuItem(ViewIds.mapButton);
        assertEquals(4, Place.getPlacesFromIntent(shadowOf(list).getNextStartedActivity()).length);
    }
}
