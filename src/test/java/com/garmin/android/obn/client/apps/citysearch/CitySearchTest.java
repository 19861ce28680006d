package com.garmin.android.obn.client.apps.citysearch;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AsyncListActivity;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** City search against the online stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CitySearchTest {
    @Rule
    public Online online = new Online();

    private static AsyncListActivity search(String text) throws InterruptedException {
        AsyncListActivity screen = Robolectric.buildActivity(CitySearchActivity.class).setup().get();
        ((TextView) screen.findViewById(ViewIds.searchField)).setText(text);
        screen.findViewById(ViewIds.searchButton).performClick();
        Online.await(screen);
        return screen;
    }

    @Test
    public void typedNameListsTheMatchingCity() throws Exception {
        AsyncListActivity screen = search("overland");
        assertEquals(1, screen.getListAdapter().getCount());
        assertEquals("Overland Park, KS", ((Place) screen.getListAdapter().getItem(0)).getName());
    }

    @Test
    public void unknownCitySaysNoResults() throws Exception {
        AsyncListActivity screen = search("Atlantis");
        assertEquals(screen.getString(com.garmin.android.obn.client.StringIds.noResults),
                ((TextView) screen.getListView().getEmptyView()).getText().toString());
    }
}
