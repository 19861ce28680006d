package com.garmin.android.obn.client.apps.unifiedsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;

import com.garmin.android.obn.client.app.AsyncListActivity;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Free-text search: one query, results in POI, city and address sections. */
@RunWith(RobolectricTestRunner.class)
public class UnifiedSearchTest {
    @Rule
    public Online online = new Online();

    @Test
    public void termFromTheCallerRunsAtOnceAndListsPlacesBySection() throws Exception {
        Intent in = new Intent().putExtra("UNIVERSAL_SEARCH_TERM", " olathe ");
        AsyncListActivity screen = Robolectric.buildActivity(UnifiedSearchActivity.class, in).setup().get();
        Online.await(screen);
        ListAdapter list = screen.getListAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItem(i) instanceof Place) {
                names.add(((Place) list.getItem(i)).getName());
            }
        }
        assertTrue(names.contains("Olathe, KS"));
        assertTrue(names.contains("Olathe History Museum"));
    }
}
