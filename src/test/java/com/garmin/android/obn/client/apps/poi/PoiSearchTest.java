package com.garmin.android.obn.client.apps.poi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AsyncListActivity;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.apps.poi.local.LocalSearchQueryActivity;
import com.garmin.android.obn.client.apps.navigation.multimodal.TransitStopSearchActivity;
import com.garmin.android.obn.client.apps.poi.local.LocalSearchSpellActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Points of interest by category and by name, transit stops, and the local directory through its alias. */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchTest {
    @Rule
    public Online online = new Online();

    private static Intent click(Activity menu, int position) {
        shadowOf((AbsListView) menu.findViewById(ViewIds.menuListView)).performItemClick(position);
        return shadowOf(menu).getNextStartedActivity();
    }

    private static String first(Class<? extends AsyncListActivity> type, Intent in) throws Exception {
        AsyncListActivity screen = Robolectric.buildActivity(type, in).setup().get();
        Online.await(screen);
        return ((Place) screen.getListView().getAdapter().getItem(0)).getName();
    }

    @Test
    public void categoryThenSubCategoryListsTheNearestPlaces() throws Exception {
        Intent food = click(Robolectric.buildActivity(PoiMenuActivity.class).setup().get(), 4);
        Activity sub = Robolectric.buildActivity(PoiSubCategoryMenuActivity.class, food).setup().get();
        Intent restaurants = click(sub, 1);
        assertEquals(".apps.poi.PoiQueryActivity", restaurants.getComponent().getShortClassName());
        assertEquals("Santa Fe Diner", first(PoiQueryActivity.class, restaurants));
    }

    @Test
    public void transitMenuSearchesStopsNearTheSearchPlace() throws Exception {
        Intent menu = new Intent().putExtra("menu", "poi_transit");
        new Place(PlaceType.COORDINATE, GeoDistance.toFixedAngle(38.7962), GeoDistance.toFixedAngle(-94.9641)).putInto(menu);
        Intent stops = click(Robolectric.buildActivity(PoiSubCategoryMenuActivity.class, menu).setup().get(), 3);
        assertEquals("Fernwood Loop", first(TransitStopSearchActivity.class, stops));
    }

    @Test
    public void nameHandedInIsSearchedAtOnce() throws Exception {
        Intent in = new Intent().putExtra("searchTerm", "coffee");
        assertEquals("Bean Counter Coffee", first(PoiSpellNameActivity.class, in));
    }

    @Test
    public void sortingAfterANameWithNoResultsKeepsTheEmptyList() throws Exception {
        PoiSpellNameActivity screen = Robolectric.buildActivity(PoiSpellNameActivity.class,
                new Intent().putExtra("searchTerm", "coffee")).setup().get();
        Online.await(screen);
        ((EditText) screen.findViewById(ViewIds.searchField)).setText("xyzzy");
        screen.findViewById(ViewIds.searchButton).performClick();
        Online.await(screen);
        shadowOf(screen).clickMenuItem(ViewIds.sortMenuItem);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(0, screen.getListAdapter().getCount());
    }

    private static Activity localMenu() {
        Intent alias = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                "com.garmin.android.obn.client.apps.poi.local.LocalSearchActivity"));
        return Robolectric.buildActivity(PoiMenuActivity.class, alias).setup().get();
    }

    @Test
    public void localFoodCafesListsTheNearestCoffee() throws Exception {
        Intent food = click(localMenu(), 4);
        Intent cafes = click(Robolectric.buildActivity(PoiSubCategoryMenuActivity.class, food).setup().get(), 1);
        assertEquals("Bean Counter Coffee", first(LocalSearchQueryActivity.class, cafes));
    }

    @Test
    public void localSearchAliasShowsTheDirectoryMenu() throws Exception {
        Activity menu = localMenu();
        Intent spell = click(menu, 8);
        assertEquals("local", spell.getStringExtra("searchType"));
        assertEquals("Renner Pizza Kitchen",
                first(LocalSearchSpellActivity.class, spell.putExtra("term", " pizza ")));
    }
}
