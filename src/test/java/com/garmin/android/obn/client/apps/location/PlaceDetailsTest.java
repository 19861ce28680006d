package com.garmin.android.obn.client.apps.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The place details screen (call, save, navigate, pick mode's Select) and Where am I. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailsTest {
    private static Intent with(Intent intent) {
        Place diner = new Place(PlaceType.POI, 463802928, -1131284800);
        diner.setName("Santa Fe Diner");
        Address address = new Address(Locale.US);
        address.setPhone("9135550101");
        PlaceAddressAndPhone.setAddress(diner, address);
        diner.putInto(intent);
        return intent;
    }

    @Test
    public void detailsCallSaveAndNavigate() {
        Activity screen = Robolectric.buildActivity(AdvancedLocationDetailsActivity.class, with(new Intent())).setup().get();
        assertEquals("Santa Fe Diner", ((TextView) screen.findViewById(ViewIds.title_text)).getText().toString());
        View phone = screen.findViewById(ViewIds.phone_button);
        assertEquals(View.VISIBLE, phone.getVisibility());
        phone.performClick();
        assertEquals("tel:9135550101", shadowOf(screen).getNextStartedActivity().getData().toString());

        shadowOf(screen).clickMenuItem(ViewIds.menu_save_favorite);
        assertTrue(MyLocationsStore.isFavorite(screen, Place.fromIntent(screen.getIntent())));

        screen.findViewById(ViewIds.go_button).performClick();
        assertEquals(".mpm.ui.NavigationActivity", shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void pickModeSelectReturnsThePlace() {
        Activity screen = Robolectric.buildActivity(AdvancedLocationDetailsActivity.class,
                with(new Intent(Intent.ACTION_PICK))).setup().get();
        screen.findViewById(ViewIds.go_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Santa Fe Diner", Place.fromIntent(shadowOf(screen).getResultIntent()).getName());
    }

    @Test
    public void whereAmIRowsSearchAroundTheCurrentPlace() {
        Activity screen = Robolectric.buildActivity(WhereAmIActivity.class, with(new Intent())).setup().get();
        ViewGroup rows = (ViewGroup) screen.findViewById(ViewIds.whereAmIList);
        rows.getChildAt(3).performClick();
        Intent restaurants = shadowOf(screen).getNextStartedActivity();
        assertEquals(".apps.poi.PoiQueryActivity", restaurants.getComponent().getShortClassName());
        assertEquals(1, restaurants.getIntExtra("subtype", 0));
        rows.getChildAt(5).performClick();
        assertEquals("poi_fuel", shadowOf(screen).getNextStartedActivity().getStringExtra("menu"));
    }
}
