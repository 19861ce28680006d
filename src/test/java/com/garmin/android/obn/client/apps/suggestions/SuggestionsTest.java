package com.garmin.android.obn.client.apps.suggestions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Suggestions from what the user viewed, called and navigated to, looked up at the online stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
    @Rule
    public Online online = new Online();

    private static long view(String name, double lat, double lon) {
        Place place = new Place(PlaceType.POI, lat, lon);
        place.setName(name);
        return InterestStore.getInstance().recordInterest(place);
    }

    @Test
    public void navigatedAndCalledPlacesBecomeSuggestionsWithNearbyPlaces() throws Exception {
        InterestStore store = InterestStore.getInstance();
        // The store lives as long as the process: start from no history.
        store.dbHelper.getWritableDatabase().delete("interest_entry", null, null);
        store.recordCall(view("Bean Counter Coffee", 38.8780, -94.8193));
        store.recordNavigation(view("Santa Fe Diner", 38.8816, -94.8180));

        SuggestionsActivity screen = Robolectric.buildActivity(SuggestionsActivity.class).setup().get();
        for (int i = 0; i < 20 && screen.getListAdapter() == null; i++) {
            Online.await(screen);
        }
        SuggestionsAdapter groups = (SuggestionsAdapter) screen.getListAdapter();
        assertNotNull(groups);
        // Navigating weighs more than calling: the diner's group comes first, over the places
        // the online lookup found by that name.
        assertEquals("Santa Fe Diner", groups.groupKeys.get(0));
        assertTrue(groups.groupKeys.indexOf("Bean Counter Coffee") > 0);
        assertEquals("Santa Fe Diner", ((Place) groups.getItem(1)).getName());
    }
}
