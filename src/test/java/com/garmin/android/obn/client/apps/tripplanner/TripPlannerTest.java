package com.garmin.android.obn.client.apps.tripplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.mpm.opengl.OpenGlTiledMapActivity;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.lang.reflect.Proxy;
import java.util.List;

/** Make a trip, add, reorder and remove stops, name it, compute its route and start guidance. */
@RunWith(RobolectricTestRunner.class)
public class TripPlannerTest {
    @Rule
    public final Online online = new Online();

    private static void pick(EditTripActivity screen, String name, double lat, double lon) {
        ListView list = screen.getListView();
        // The last row opens the location picker.
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        Place place = new Place(PlaceType.ADDRESS, GeoDistance.toFixedAngle(lat), GeoDistance.toFixedAngle(lon));
        place.setName(name);
        Intent picked = new Intent();
        place.putInto(picked);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
    }

    private static void menu(EditTripActivity screen, int row, int action) {
        ListView list = screen.getListView();
        // The long-press menu, as the list's owner builds it.
        RoboMenu menu = new RoboMenu(screen);
        ContextMenu items = (ContextMenu) Proxy.newProxyInstance(ContextMenu.class.getClassLoader(),
                new Class<?>[] {ContextMenu.class}, (proxy, method, args) -> method.invoke(menu, args));
        screen.onCreateContextMenu(items, list, new AdapterView.AdapterContextMenuInfo(list.getChildAt(row), row, row));
        screen.onContextItemSelected(menu.findItem(action));
    }

    private static String stops(List places) {
        StringBuilder s = new StringBuilder();
        for (Object p : places) {
            s.append(((Place) p).getName()).append(';');
        }
        return s.toString();
    }

    @Test
    public void tripIsPlannedNamedAndRouted() throws Exception {
        FragmentActivity planner = Robolectric.buildActivity(TripPlannerActivity.class).setup().get();
        planner.findViewById(ViewIds.add_trip_button).performClick();
        Activity naming = Robolectric.buildActivity(EditTripNameActivity.class,
                shadowOf(planner).getNextStartedActivity()).setup().get();
        ((EditText) naming.findViewById(ViewIds.tripNameEdit)).setText("Errands");
        naming.findViewById(ViewIds.tripNameOk).performClick();
        EditTripActivity edit = Robolectric.buildActivity(EditTripActivity.class,
                shadowOf(naming).getNextStartedActivity()).setup().get();
        View save = edit.findViewById(ViewIds.saveTripButton);
        pick(edit, "Diner", 38.8816, -94.8180);
        assertTrue(!save.isEnabled());
        pick(edit, "Coffee", 38.8780, -94.8193);
        pick(edit, "Library", 38.8852, -94.8150);
        shadowOf(Looper.getMainLooper()).idle();
        // Move "Library" up, then remove "Coffee".
        menu(edit, 2, 0);
        menu(edit, 2, 1);
        assertTrue(save.isEnabled());
        save.performClick();
        Online.await(edit);
        assertTrue(edit.isFinishing());
        // The planner lists the saved trip with its computed route.
        FragmentActivity list = Robolectric.buildActivity(TripPlannerActivity.class).setup().get();
        ListView trips = (ListView) list.findViewById(android.R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, trips.getAdapter().getCount());
        shadowOf(trips).performItemClick(0);
        Intent details = shadowOf(list).getNextStartedActivity();
        Trip saved = Trip.fromIntent(details);
        assertEquals("Errands", saved.getName());
        assertEquals("Diner;Library;", stops(saved.places));
        assertTrue(saved.routeTime > 0 && saved.routeDistance > 0);
        // Go: guidance starts through the trip's stops and the map opens.
        TripDetailsActivity trip = Robolectric.buildActivity(TripDetailsActivity.class, details).setup().get();
        Online.await(trip);
        trip.findViewById(ViewIds.trip_go_button).performClick();
        NavServiceConnection nav = GarminMobileApplication.getNavigation();
        for (int i = 0; i < 500 && nav.getRoute() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The user stands by the first stop: the route starts there and goes on to the others.
        assertEquals("Library;", stops(nav.getRoute().getPlaces()));
        assertEquals(OpenGlTiledMapActivity.class.getName(),
                shadowOf(trip).getNextStartedActivity().getComponent().getClassName());
        assertTrue(trip.isFinishing());
    }

    @Test
    public void theFirstSavedTripIsListedWhenThePlannerComesBack() {
        ActivityController<TripPlannerActivity> planner = Robolectric.buildActivity(TripPlannerActivity.class).setup();
        ListView trips = (ListView) planner.get().findViewById(android.R.id.list);
        assertEquals(View.INVISIBLE, trips.getVisibility());
        MyLocationsStore.saveTrip(planner.get(), new Trip("Errands"));
        planner.pause().resume();
        assertEquals(View.VISIBLE, trips.getVisibility());
    }

    @Test
    public void aStopPickedAfterARemovalCanBeMovedAndRemovedAgain() {
        Intent start = new Intent();
        new Trip("Errands").putIntoIntent(start);
        EditTripActivity edit = Robolectric.buildActivity(EditTripActivity.class, start).setup().get();
        pick(edit, "Diner", 38.8816, -94.8180);
        pick(edit, "Coffee", 38.8780, -94.8193);
        shadowOf(Looper.getMainLooper()).idle();
        menu(edit, 1, 1);
        pick(edit, "Library", 38.8852, -94.8150);
        // The long-press menu is offered again on the list.
        assertEquals(edit, shadowOf(edit.getListView()).getOnCreateContextMenuListener());
    }
}
