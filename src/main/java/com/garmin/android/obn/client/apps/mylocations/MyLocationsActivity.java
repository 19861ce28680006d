/*
 * Shows the saved favorites list with an optional row for the stored parking spot, and passes a
 * picked place back to its caller. onCreate wires the parking row and its delete button and fills
 * the row from the LastMileManager. On a first creation it also adds a SavedPlacesFragment pointed
 * at the favorites URI. The parking row is visible only when a spot is stored and the subscription
 * is paid. Tapping the row opens navigation to the spot, and deleting the spot refreshes the row.
 * A place chosen from the list comes back through onActivityResult and is forwarded as this
 * activity's own result.
 */
package com.garmin.android.obn.client.apps.mylocations;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.GarminFragmentActivity;
import com.garmin.android.obn.client.apps.lastmile.LastMileManager;
import com.garmin.android.obn.client.location.MyLocationsContentProvider;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.mpm.ui.NavigationActivity;
import com.garmin.android.obn.client.settings2.SettingsPrefs;

public class MyLocationsActivity extends GarminFragmentActivity implements View.OnClickListener{

	private static final String TAG = MyLocationsActivity.class.getSimpleName();
	private Place parkingSpot;
	private LastMileManager lastMileManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before any content is set, as window features must be
		// requested before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.my_locations);
		findViewById(ViewIds.parking_spot_row).setOnClickListener(this);
		findViewById(ViewIds.delete_parking_spot_button).setOnClickListener(this);
		lastMileManager = GarminMobileApplication.getLastMileManager();
		updateParkingSpotView();
		// avoid creating duplicates...
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			Fragment placesFragment = fm.findFragmentById(android.R.id.content);
		    if (placesFragment == null) {
		        placesFragment = new SavedPlacesFragment();
		        Bundle bundle = new Bundle();
		        // The favorites URI puts SavedPlacesFragment into favorites mode, with its own
		        // empty text, menu and sort preference.
		        bundle.putParcelable("uri", MyLocationsContentProvider.favoritesUri);
				placesFragment.setArguments(bundle);
		        fm.beginTransaction().add(ViewIds.places_container, placesFragment).commit();
		    }			
		}
	}

	private void updateParkingSpotView() {
		// The spot is kept in parkingSpot, so onClick navigates to the same place the row shows.
		parkingSpot = lastMileManager.loadParkingSpot();
		if (parkingSpot != null && SettingsPrefs.isPaidSubscription(this)) {
			findViewById(ViewIds.parking_spot_row).setVisibility(View.VISIBLE);
			// A coordinate-only place shows its coordinates; any other place shows its address
			// text.
			if (parkingSpot.getType() == PlaceType.COORDINATE) {
				((TextView) findViewById(ViewIds.parking_spot_text)).setText(parkingSpot.toCoordinateString(this));
			} else {
				((TextView) findViewById(ViewIds.parking_spot_text)).setText(parkingSpot.getAddressText());
			}
		} else {
			findViewById(ViewIds.parking_spot_row).setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1 is the pick-location request code
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// A successful result with no place extra leaves this activity open.
				if (Place.hasPlaceExtra(data)) {
					// The picked place's intent is passed through unchanged as this activity's
					// result.
					setResult(RESULT_OK, data);
					finish();
				}
			}
		}
	}

	public void onClick(View view) {
		if (view.getId() == ViewIds.parking_spot_row) {
			Intent intent = new Intent(this, NavigationActivity.class);
			if (parkingSpot != null) {
				parkingSpot.putInto(intent);
				intent.putExtra("vehicle", 1);
				intent.putExtra("BACK_TO_MY_CAR_FROM_FAVORITES", 1);
				startActivity(intent);
			} else {
				Log.e(TAG, "No parking spot has been persisted");
			}
		} else if (view.getId() == ViewIds.delete_parking_spot_button) {
			// The row is refreshed right after the deletion, so it hides once no spot is loaded.
			LastMileManager.deleteParkingSpot();
			updateParkingSpotView();
		}
	}
}
