package com.garmin.android.obn.client.apps.mylocations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.widget.TextView;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Home (set up from the current position, then Go Home), favorites and the recently found list. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationsTest {
    @Rule
    public Online online = new Online();

    private static Intent goHome() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.isFinishing());
        return shadowOf(home).getNextStartedActivity();
    }

    /** The list's loader queries on a background thread and answers through the main looper. */
    private static ListFragment loaded(FragmentActivity screen, int id) throws InterruptedException {
        ListFragment list = (ListFragment) screen.getSupportFragmentManager().findFragmentById(id);
        for (int i = 0; i < 2000 && list.getLoaderManager().hasRunningLoaders(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return list;
    }

    @Test
    public void goHomeWithoutHomeSetsItUpThenNavigatesThere() throws Exception {
        Intent setup = goHome();
        assertEquals(".apps.mylocations.SetHomeLocationActivity", setup.getComponent().getShortClassName());
        AbstractAsyncTaskActivity screen = Robolectric.buildActivity(SetHomeLocationActivity.class, setup).setup().get();
        screen.findViewById(ViewIds.current_location_button).performClick();
        Online.await(screen);
        Intent guidance = shadowOf(screen).getNextStartedActivity();
        assertEquals(".mpm.ui.NavigationActivity", guidance.getComponent().getShortClassName());

        Intent again = goHome();
        assertEquals(".mpm.ui.NavigationActivity", again.getComponent().getShortClassName());
        assertTrue(Place.fromIntent(again).getLatitude() != 0);
        assertEquals("Home", Place.fromIntent(again).getName());
    }

    @Test
    public void homeLookupThatEndsWhilePausedIsSavedOnResume() throws Exception {
        ActivityController<SetHomeLocationActivity> setup = Robolectric.buildActivity(SetHomeLocationActivity.class).setup();
        AbstractAsyncTaskActivity screen = setup.get();
        screen.findViewById(ViewIds.current_location_button).performClick();
        setup.pause();
        Online.await(screen);
        setup.resume();
        Cursor home = MyLocationsStore.getHomePlace(screen);
        assertEquals(1, home.getCount());
        home.close();
    }

    @Test
    public void recentlyFoundListsTheSavedPlaces() throws Exception {
        Place found = new Place(PlaceType.POI, 463802928, -1131284800);
        found.setName("Santa Fe Diner");
        MyLocationsStore.saveRecent(RuntimeEnvironment.getApplication(), found);
        FragmentActivity screen = Robolectric.buildActivity(RecentlyFoundActivity.class).setup().get();
        ListFragment list = loaded(screen, android.R.id.content);
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("Santa Fe Diner", ((Place) list.getListAdapter().getItem(0)).getName());
    }

    @Test
    public void favoriteIsRenamedAndListed() throws Exception {
        Place diner = new Place(PlaceType.POI, 463802928, -1131284800);
        diner.setName("Santa Fe Diner");
        MyLocationsStore.addFavorite(Robolectric.buildActivity(Activity.class).setup().get(), diner);
        Intent edit = new Intent();
        diner.putInto(edit);
        Activity editor = Robolectric.buildActivity(EditFavoriteActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(ViewIds.name_edit)).setText("Lunch");
        editor.findViewById(ViewIds.save_button).performClick();

        FragmentActivity screen = Robolectric.buildActivity(MyLocationsActivity.class).setup().get();
        ListFragment list = loaded(screen, ViewIds.places_container);
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("Lunch", ((Place) list.getListAdapter().getItem(0)).getName());
    }

    @Test
    public void namedPlaceIsSavedWithoutRetypingItsName() {
        Place diner = new Place(PlaceType.POI, 463802928, -1131284800);
        diner.setName("Santa Fe Diner");
        Intent edit = new Intent();
        diner.putInto(edit);
        Activity editor = Robolectric.buildActivity(EditFavoriteActivity.class, edit).setup().get();
        assertTrue(editor.findViewById(ViewIds.save_button).isEnabled());
        editor.findViewById(ViewIds.save_button).performClick();
        assertTrue(MyLocationsStore.isFavorite(editor, diner));
    }
}
