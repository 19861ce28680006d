/*
 * Lists several places from the launching intent, either grouped into categories or in a sortable
 * list, as the "categorize" extra decides. A single place is opened straight away and an empty
 * list closes the screen. Tapping an item opens it, or in pick mode returns it to the caller as an
 * OK result. The LocationRelay is paused, resumed and released in step with the activity
 * lifecycle.
 */
package com.garmin.android.obn.client.apps.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.garmin.android.obn.client.app.GarminListActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.widget.PlaceListAdapter;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

import java.util.Arrays;
import java.util.List;

public class AdvancedLocationListActivity extends GarminListActivity {
	
	private List places;
	private LocationRelay placeHelper;
	private boolean pickMode;
	private boolean categorize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the window feature is set before any content view
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        placeHelper = new LocationRelay(this);

        Intent intent = getIntent();
        categorize = intent.getBooleanExtra("com.garmin.intent.extra.categorize", false);
        places = Arrays.asList(Place.getPlacesFromIntent(intent));

        String action = intent.getAction();
        if (action != null) {
            pickMode = action.equals(Intent.ACTION_PICK);
        }

        if (places != null && places.size() != 0) {
        	// One place needs no list, so it is opened directly and this screen closes.
        	if (places.size() == 1) {
        		PlaceIntents.openPlace((Place)places.get(0), this);
        		finish();
        	} else {
        		setListAdapter(categorize
        				? new PlaceListAdapter(this, placeHelper, places)
        				: new SortablePlaceAdapter(this, placeHelper, places));
        	}
        } else {
        	// Can't view an empty list of places.
        	finish();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		placeHelper.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		placeHelper.resume();
	}

	@Override
	protected void onDestroy() {
    	super.onDestroy();
		placeHelper.release();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
        // Reads from the list view rather than the places field, so the item matches what the
        // adapter shows after sorting or grouping.
        Place location = (Place)getListView().getItemAtPosition(position);
        
        if (location != null) {
        	if (pickMode) {
        		Intent intent = new Intent();
        		// The returned intent carries only the place; no action is set on it.
        		location.putInto(intent);
        		setResult(RESULT_OK, intent);
        		finish();
        	} else {
        		PlaceIntents.openPlace(location, this);
        	}
        }
	}
}
