package com.garmin.android.obn.client.apps.gasprices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Gas prices near a place against the online stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GasPricesTest {
    @Rule
    public Online online = new Online();

    @Test
    public void fuelTypeAndSortOrderAreChosenKeptAndApplied() throws Exception {
        Intent intent = new Intent();
        new Place(PlaceType.COORDINATE, 38.8814, -94.8191).putInto(intent);
        GasPricesActivity screen = Robolectric.buildActivity(GasPricesActivity.class, intent).setup().get();
        // No fuel type yet: the screen asks for one first.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Online.await(screen);
        GasPricesAdapter prices = (GasPricesAdapter) screen.getListAdapter();
        assertTrue(prices.getCount() >= 3);

        shadowOf(screen).clickMenuItem(ViewIds.menu_sort);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        for (int i = 1; i < prices.getCount(); i++) {
            Place before = (Place) prices.getItem(i - 1);
            assertTrue(before.getName().compareToIgnoreCase(((Place) prices.getItem(i)).getName()) <= 0);
            assertTrue(GasPriceData.getPrice(before) > 0);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        assertEquals(3, prefs.getInt("gas_prices_cat_type", 0));
        assertEquals("NAME", prefs.getString("gas_prices_sort_type", null));
    }
}
