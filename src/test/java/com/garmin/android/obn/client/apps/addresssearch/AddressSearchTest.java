package com.garmin.android.obn.client.apps.addresssearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AsyncListActivity;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Structured and one-line address searches against the online stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchTest {
    @Rule
    public Online online = new Online();

    private static AsyncListActivity results(Intent next) throws InterruptedException {
        AsyncListActivity screen = (AsyncListActivity) Robolectric.buildActivity(AddressResultsActivity.class, next).setup().get();
        Online.await(screen);
        return screen;
    }

    private static Intent form(String number, String street, String city) {
        Intent in = new Intent().putExtra("number", number).putExtra("street", street).putExtra("city", city);
        Activity form = Robolectric.buildActivity(AddressSearchActivity.class, in).setup().get();
        form.findViewById(ViewIds.searchButton).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void structuredSearchFindsTheHouseNumberOnTheStreet() throws Exception {
        Intent next = form("1200", "Main St", "Olathe");
        assertEquals("USA", next.getStringExtra("country"));
        ListAdapter list = results(next).getListAdapter();
        assertEquals(1, list.getCount());
        assertEquals("1200 Main St", ((Place) list.getItem(0)).getName());
    }

    @Test
    public void contactsStateLeavesTheRegionAndFillsTheForm() {
        Intent in = new Intent().putExtra("address", "1500 Park St").putExtra("city", "Lenexa").putExtra("state", "KS");
        Activity form = Robolectric.buildActivity(AddressSearchActivity.class, in).setup().get();
        form.findViewById(ViewIds.searchButton).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals("USA", next.getStringExtra("country"));
        assertEquals("1500 Park St|Lenexa", next.getStringExtra("address") + "|" + next.getStringExtra("city"));
    }

    @Test
    public void streetInManyCitiesAsksForTheCity() throws Exception {
        AsyncListActivity many = results(form("500", "Elm St", null));
        Intent cityZip = shadowOf(many).getNextStartedActivity();
        AsyncListActivity screen = (AsyncListActivity) Robolectric.buildActivity(AddressCityZipSearchActivity.class, cityZip).setup().get();
        ((TextView) screen.findViewById(ViewIds.secondField)).setText("Wayne");
        screen.findViewById(ViewIds.searchButton).performClick();
        Online.await(screen);
        Place found = (Place) screen.getListAdapter().getItem(0);
        assertEquals("500 Elm St, Wayne", found.getName() + ", " + PlaceAddressAndPhone.getAddress(found).getLocality());

        AsyncListActivity first = Robolectric.buildActivity(IntersectionSearchActivity.class).setup().get();
        ((TextView) first.findViewById(ViewIds.searchField)).setText("Elm St");
        first.findViewById(ViewIds.searchButton).performClick();
        Online.await(first);
        Intent cross = shadowOf(first).getNextStartedActivity();
        assertEquals(IntersectionCityZipSearchActivity.class.getName(), cross.getComponent().getClassName());
        screen = (AsyncListActivity) Robolectric.buildActivity(IntersectionCityZipSearchActivity.class, cross).setup().get();
        ((TextView) screen.findViewById(ViewIds.secondSearchField)).setText("Wayne");
        screen.findViewById(ViewIds.searchButton).performClick();
        Online.await(screen);
        assertEquals("Wayne", PlaceAddressAndPhone.getAddress((Place) screen.getListAdapter().getItem(0)).getLocality());
    }

    @Test
    public void cityFromTheCallerIsFilledInAndSearched() throws Exception {
        Intent in = new Intent().putExtra("number", "500").putExtra("street", "Elm St").putExtra("city", "Wayne");
        AsyncListActivity screen = (AsyncListActivity) Robolectric.buildActivity(AddressCityZipSearchActivity.class, in).setup().get();
        assertTrue(screen.findViewById(ViewIds.searchButton).isEnabled());
        screen.findViewById(ViewIds.searchButton).performClick();
        Online.await(screen);
        assertEquals("Wayne", PlaceAddressAndPhone.getAddress((Place) screen.getListAdapter().getItem(0)).getLocality());
    }

    @Test
    public void unknownStreetSaysNoResultsAndEmptyStreetCannotSearch() throws Exception {
        AsyncListActivity screen = results(form("5", "Nowhere Rd", "Olathe"));
        assertEquals(screen.getString(com.garmin.android.obn.client.StringIds.noResultsFound),
                ((TextView) screen.getListView().getEmptyView()).getText().toString());

        Activity form = Robolectric.buildActivity(AddressSearchActivity.class,
                new Intent().putExtra("number", "5").putExtra("city", "Olathe")).setup().get();
        assertFalse(form.findViewById(ViewIds.searchButton).isEnabled());
    }

    @Test
    public void oneLineSearchStartsAtOnceAndListsTheAddress() throws Exception {
        Intent in = new Intent().putExtra("address", "210 Main St,\nOlathe");
        AsyncListActivity screen = Robolectric.buildActivity(FuzzyAddressSearchActivity.class, in).setup().get();
        Online.await(screen);
        assertEquals("210 Main St", ((Place) screen.getListAdapter().getItem(0)).getName());
    }

    @Test
    public void intersectionOfAFoundStreetAndASecondStreet() throws Exception {
        AsyncListActivity first = Robolectric.buildActivity(IntersectionSearchActivity.class).setup().get();
        ((TextView) first.findViewById(ViewIds.searchField)).setText("Santa Fe St");
        first.findViewById(ViewIds.searchButton).performClick();
        Online.await(first);
        shadowOf(first.getListView()).performItemClick(0);
        Intent next = shadowOf(first).getNextStartedActivity();
        AsyncListActivity second = (AsyncListActivity) Robolectric.buildActivity(IntersectionStreetTwoSearchActivity.class, next).setup().get();
        ((TextView) second.findViewById(ViewIds.searchField)).setText("Main St");
        second.findViewById(ViewIds.searchButton).performClick();
        Online.await(second);
        assertEquals("Santa Fe St & Main St", ((Place) second.getListAdapter().getItem(0)).getName());
    }

    @Test
    public void sortingByCityPutsAnAddressWithoutCityFirst() {
        Place noCity = new Place(PlaceType.COORDINATE, 38.88, -94.82);
        PlaceAddressAndPhone.setAddress(noCity, new Address(Locale.US));
        Place olathe = new Place(PlaceType.COORDINATE, 38.88, -94.82);
        Address address = new Address(Locale.US);
        address.setLocality("Olathe");
        PlaceAddressAndPhone.setAddress(olathe, address);
        List<Place> places = new ArrayList<>(Arrays.asList(olathe, noCity));
        Collections.sort(places, new LocalityComparator());
        assertSame(noCity, places.get(0));
    }
}
