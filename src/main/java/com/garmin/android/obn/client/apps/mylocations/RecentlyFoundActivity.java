/*
 * Hosts a SavedPlacesFragment over the recents URI and passes a place the user picks back to its
 * own caller. The fragment opens place details with request code 1. A successful result carrying a
 * place becomes this activity's result before it finishes; any other result leaves it open.
 */
package com.garmin.android.obn.client.apps.mylocations;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.app.GarminFragmentActivity;
import com.garmin.android.obn.client.location.MyLocationsContentProvider;
import com.garmin.android.obn.client.location.Place;

public class RecentlyFoundActivity extends GarminFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.recently_found);
		// avoid creating duplicates...
		FragmentManager fm = getSupportFragmentManager();
		// The content container is checked first, so a recreated activity reuses the fragment the
		// manager restored rather than adding a second one.
		Fragment placesFragment = fm.findFragmentById(android.R.id.content);
	    if (placesFragment == null) {
	        placesFragment = new SavedPlacesFragment();
	        Bundle bundle = new Bundle();
	        // The recents URI keeps the fragment out of favorites mode, so it uses the recents
	        // menu and sorts by date unless another order was saved.
	        bundle.putParcelable("uri", MyLocationsContentProvider.recentsUri);
	        placesFragment.setArguments(bundle);
	        fm.beginTransaction().add(android.R.id.content, placesFragment).commit();
	    }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1 is the pick-location request code
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (Place.hasPlaceExtra(data)) {
					setResult(RESULT_OK, data);
					finish();
				}
			}
		}
	}
}
