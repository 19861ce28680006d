package com.garmin.android.obn.client.apps.mylocations;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;

import java.io.IOException;

/**
 * An activity to drive the "Go Home" experience.
 *
 * If Home has not been set, we send the user off to set up home.  Otherwise, just launch
 * directly in to navigation and finish.
 */
public class HomeActivity extends GarminActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// start navigation
		Cursor c = MyLocationsStore.getHomePlace(this);
		// An empty cursor means no Home has been stored yet.
		if (c.getCount() != 0) {
			c.moveToFirst();
			int placeCol = c.getColumnIndex("place");
			Place place = null;
			// A Home blob that cannot be turned back into a Place clears the stored Home and
			// sends the user to set Home again.
			try {
				place = Place.fromBytes(c.getBlob(placeCol));
			} catch (IOException e) {
				// place stays null and is handled below.
			}
			if (place != null) {
				PlaceIntents.startNavigation(this, place);
			} else {
				MyLocationsStore.clearFavorites(this);
				openSetHomeLocation();
			}
		} else {
			openSetHomeLocation();
		}
		c.close();
		// This activity has no screen of its own and always finishes after handing off.
		this.finish();
	}

	private void openSetHomeLocation() {
		// launch setup screen to set home location
		Intent intent = new Intent(this, SetHomeLocationActivity.class);
		intent.putExtra(SetHomeLocationActivity.EXTRA_FIRST_SET, true);
		this.startActivity(intent);
	}

}
