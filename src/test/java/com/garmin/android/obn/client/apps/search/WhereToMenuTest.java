package com.garmin.android.obn.client.apps.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The Where To menu lists the searches, opens them and hands a picked place back. */
@RunWith(RobolectricTestRunner.class)
public class WhereToMenuTest {

    @Test
    public void menuListsTheSearchesAndOpensOneNearTheGivenPlace() {
        Place near = new Place(PlaceType.COORDINATE, 100, 200);
        Intent start = new Intent().putExtra("com.garmin.android.location.Place", near);
        Activity menu = Robolectric.buildActivity(WhereToMenuActivity.class, start).setup().get();
        AbsListView grid = (AbsListView) menu.findViewById(ViewIds.menuListView);
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("Address", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());

        shadowOf(grid).performItemClick(3);
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(".apps.poi.local.LocalSearchActivity", opened.getComponent().getShortClassName());
        assertEquals(200, Place.fromIntent(opened).getLongitude());
    }

    @Test
    public void pickModeReturnsThePlaceTheSearchPicked() {
        Intent start = new Intent(Intent.ACTION_PICK);
        Activity menu = Robolectric.buildActivity(WhereToMenuActivity.class, start).setup().get();
        AbsListView grid = (AbsListView) menu.findViewById(ViewIds.menuListView);
        shadowOf(grid).performItemClick(4);
        ShadowActivity.IntentForResult search = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, search.intent.getAction());
        assertEquals(".apps.citysearch.CitySearchActivity", search.intent.getComponent().getShortClassName());

        Place city = new Place(PlaceType.CITY, 5, 6);
        city.setName("Olathe");
        Intent result = new Intent();
        city.putInto(result);
        shadowOf(menu).receiveResult(search.intent, Activity.RESULT_OK, result);
        assertTrue(menu.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        assertEquals("Olathe", Place.fromIntent(shadowOf(menu).getResultIntent()).getName());
    }

    @Test
    public void quickSearchOpensASavedPlaceByNameElseSearchesOnline() {
        Place diner = new Place(PlaceType.POI, 463802928, -1131284800);
        diner.setName("Santa Fe Diner");
        MyLocationsStore.saveRecent(RuntimeEnvironment.getApplication(), diner);
        new SearchIndexTask(RuntimeEnvironment.getApplication()).run();

        Intent named = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, " santa fe DINER");
        Activity quick = Robolectric.buildActivity(QuickSearchActivity.class, named).setup().get();
        Intent details = shadowOf(quick).getNextStartedActivity();
        assertEquals(".apps.location.BasicLocationDetailsActivity", details.getComponent().getShortClassName());
        assertEquals("Santa Fe Diner", Place.fromIntent(details).getName());
        assertTrue(quick.isFinishing());

        Intent other = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "pizza");
        quick = Robolectric.buildActivity(QuickSearchActivity.class, other).setup().get();
        assertEquals("pizza", shadowOf(quick).getNextStartedActivity().getStringExtra("UNIVERSAL_SEARCH_TERM"));
    }
}
