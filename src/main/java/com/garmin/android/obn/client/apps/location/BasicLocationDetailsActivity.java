/*
 * Shows one or more places from the launching intent on a map, with previous and next buttons to
 * step through them and a popup bubble for the selected place. currentIndex picks the entry of
 * places being shown. showPlace clamps and sets it, and updateCurrentPlace centres the map and
 * bubble on the reference place, which can also be a coordinate pushpin dropped by touching the
 * map. Viewing some place types records interest once per index, and later call and navigation
 * actions are recorded against that stored id. Results from the favorite editor and the place
 * picker come back through onActivityResult, and in pick mode a chosen place is returned to the
 * caller.
 */
package com.garmin.android.obn.client.apps.location;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.mylocations.EditFavoriteActivity;
import com.garmin.android.obn.client.apps.suggestions.InterestStore;
import com.garmin.android.obn.client.apps.traffic.TrafficListActivity;
import com.garmin.android.obn.client.apps.weather.WeatherActivity;
import com.garmin.android.obn.client.location.GpsSimulatorService;
import com.garmin.android.obn.client.location.MyLocationsContentProvider;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceFavorite;
import com.garmin.android.obn.client.mpm.opengl.AbstractOpenGlMapActivity;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;
import com.garmin.android.obn.client.nav.RouteListener;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.widget.popups.PopupActionFlag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BasicLocationDetailsActivity extends AbstractOpenGlMapActivity implements LocationListener, View.OnClickListener, RouteListener {
	/**
	 * Index into places of the entry on screen; showPlace keeps it between 0 and places.length -
	 * 1.
	 */
	private int currentIndex;
	private Place[] places;
	private boolean pickMode;
	/**
	 * Decides whether the options menu is shown at all; it is false for traffic places and after
	 * the selection is cleared.
	 */
	private boolean gpsSimulatorEnabled;

    /**
     * Maps a place index to the interest record id returned for it, so each place is recorded at
     * most once per screen and later actions reuse the id.
     */
    private SparseArray<Long> suggestionIds = new SparseArray<Long>();

	private Button positionButton;
	/**
	 * When true, touching an empty map area drops a coordinate pushpin; subclasses turn it off
	 * through disableCoordinateFallback.
	 */
	private boolean allowCoordinateFallback = true;

	public BasicLocationDetailsActivity() {
		super(true, false, true);
        initMapOptions();
	}

	@Override
	protected final boolean usesScreenBuilder() {
		return false;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be requested before initMap sets the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.initMap(savedInstanceState, LayoutIds.basic_location_details);

		findViewById(ViewIds.previous_button).setOnClickListener(this);
		findViewById(ViewIds.next_button).setOnClickListener(this);

		positionButton = (Button) findViewById(ViewIds.position_button);
		positionButton.setOnClickListener(this);

		((ImageButton)findViewById(ViewIds.snapback_button)).setImageResource(DrawableIds.snapback_icon);

		setMapControlsEnabled(true);

        // grab the intent passed to us
		Intent intent = getIntent();

		pickMode = Intent.ACTION_PICK.equals(intent.getAction());
		placeBubble.setPickMode(pickMode);
        placeBubble.hideAction(PopupActionFlag.ACTION_WEATHER);

        actionFlags = intent.getIntExtra("disabledActions", 0);

		// The same mask also hides the matching actions in the bubble; weather is hidden in every
		// case.
		placeBubble.hideActions(PopupActionFlag.flagsOf(actionFlags));

        // Don't show cached markers from main map.
		mapBuilder.onNewPois();
		clearTiles();

		// Grab the location passed in
		if (Place.hasPlaceExtra(intent)) {
	        places = new Place[] { Place.fromIntent(intent) };
		} else if (Place.hasPlacesExtra(intent)) {
	        places = Place.getPlacesFromIntent(intent);
		}

	    if ((places == null) || (places.length <= 0)) {
	    	Log.e("BscLocDetailsActivity", "No locations given");
	        finish();
		} else {
			// The previous and next bar serves no purpose for a single place.
			if (places.length == 1) {
	            findViewById(ViewIds.navigation_bar).setVisibility(View.GONE);
	        }

			// A fresh start opens at the "SELECTED_PLACE" index (0 when absent) at a fixed zoom; a
			// restore goes back to the saved index and snapback state.
			if (savedInstanceState == null) {
				setScale(MapZoomLevel.MAP_R250MU, false);
		        showPlace(intent.getIntExtra("SELECTED_PLACE", 0));
			} else {
				currentIndex = savedInstanceState.getInt("CURRENT_LOCATION");
				// Refreshes the enabled state of the previous and next buttons for the restored
				// index.
				onRerouteStarted();
		        showPlace(currentIndex);

		        boolean snapbackVisible = savedInstanceState.getBoolean("basic_loc_details.snapback_visible");
				if (snapbackVisible) {
					findViewById(ViewIds.snapback_button).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

        GarminMobileApplication.getLocationManager().addListener((LocationListener) this);
        GarminMobileApplication.getNavigation().addRouteListener((RouteListener) this);
	}

	@Override
	protected void onPause() {
	    super.onPause();

        GarminMobileApplication.getLocationManager().removeListener(this);
        GarminMobileApplication.getNavigation().removeRouteListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("CURRENT_LOCATION", currentIndex);
		// isShown is true only when the button and all its ancestors are visible.
		outState.putBoolean("basic_loc_details.snapback_visible", findViewById(ViewIds.snapback_button).isShown());
	}

	protected final void disableCoordinateFallback() {
		this.allowCoordinateFallback = false;
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();

        isFinishing();
	}

	@Override
	protected final void onSelectionCleared() {
		super.onSelectionCleared();
		gpsSimulatorEnabled = false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the menu from being displayed, so it appears only while
		// gpsSimulatorEnabled; the simulate item also needs the "gps_simulator" preference.
		if (gpsSimulatorEnabled) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			boolean showSimulateLocation = prefs.getBoolean("gps_simulator", false);
			menu.findItem(ViewIds.menu_simulate_location).setVisible(showSimulateLocation);
			
			return true;
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.basic_location_details, menu);
        
        return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();
		if (id == ViewIds.menu_weather) {
			Intent intent = new Intent(this, WeatherActivity.class);
			places[currentIndex].putInto(intent);
			startActivity(intent);
		} else if (id == ViewIds.menu_traffic) {
			Intent intent = new Intent(this, TrafficListActivity.class);
			places[currentIndex].putInto(intent);
			startActivity(intent);
		} else if (id == ViewIds.menu_simulate_location) {
			GpsSimulatorService.simulateLocation(
					places[currentIndex].getLatitude(),
					places[currentIndex].getLongitude());
		} else {
			return super.onMenuItemSelected(featureId, item);
		}
		
		return true;
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.previous_button) {
			// showPlace clamps the index, so pressing previous on the first place stays on it.
			showPlace(currentIndex-1);
		} else if (id == ViewIds.next_button) {
			showPlace(currentIndex+1);
		}
	}

	@Override
	public final void onActionClicked(Place location, PopupActionFlag action) {
	    switch(action) {
            case ACTION_CALL:
                // Only places that got an interest id in showPlace are recorded.
                Long id = suggestionIds.get(currentIndex);
                if (id != null) {
                    InterestStore.getInstance().recordCall(id);
                }
                break;
            case ACTION_GO:
                // Returns early so the superclass does not also handle Go.
                if (pickMode) {
                    Intent intent = new Intent();
                    location.putInto(intent);

                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                id = suggestionIds.get(currentIndex);
                if (id != null) {
                    InterestStore.getInstance().recordNavigation(id);
                }
                break;
            case ACTION_SAVE:
                // Unnamed places go to the editor to be named first, bypassing the superclass
                // save; the result comes back under request code 1.
                if (TextUtils.isEmpty(location.getName())) {
                    // The user is attempting to save a coordinate as a favorite
                    Intent launchIt = new Intent(this, EditFavoriteActivity.class);
                    location.putInto(launchIt);
                    startActivityForResult(launchIt, 1);
                    return;
                }
                break;
            default:
                break;
	    }
		// Named saves, calls, Go outside pick mode and every other action go on to the superclass.
		super.onActionClicked(location, action);
	}

	/**
	 * Enables previous only when there is an earlier place and next only when there is a later
	 * one; with a single place both end up disabled.
	 */
	private void onRerouteStarted() {
		if (currentIndex <= 0) {
			findViewById(ViewIds.previous_button).setEnabled(false);
		} else {
			findViewById(ViewIds.previous_button).setEnabled(true);
		}
		if (currentIndex >= places.length-1) {
			findViewById(ViewIds.next_button).setEnabled(false);
		} else {
			findViewById(ViewIds.next_button).setEnabled(true);
		}
	}

	private void showPlace(int index) {
		// Out-of-range indexes are clamped: with three places, an index of 3 becomes 2 and the
		// button reads "3/3", and -1 becomes 0 and reads "1/3".
		if (index < 0) {
			index = 0;
		} else if (index >= places.length) {
			index = places.length - 1;
		}
		positionButton.setText(((index+1) + "/" + places.length));
		currentIndex = index;
		Place place = places[currentIndex];

		onRerouteStarted();

		// Interest is recorded only for POI, favorite, local search and suggestion places, and
		// only the first time an index is shown; a negative id stores nothing, so the next visit
		// tries again.
		if (suggestionIds.get(index) == null &&
                (place.getType() == PlaceType.POI
                        || PlaceFavorite.isFavorite(place)
                        || place.getType() == PlaceType.LOCAL_SEARCH
                        || place.getType() == PlaceType.SUGGESTION)) {
            long suggestId = InterestStore.getInstance().recordInterest(place);
            if (suggestId >= 0) {
                suggestionIds.put(index, suggestId);
            }
        }

		setReferencePlace(place);
		updateCurrentPlace(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 3 is the list picker started from showPlacesInRect; the chosen place is
		// found in places by equals and shown, and a place not in the array is ignored.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			if (Place.hasPlaceExtra(data)) {
				Place location = Place.fromIntent(data);
				for (int i = 0; i < places.length; i++) {
					if (places[i].equals(location)) {
						showPlace(i);
						break;
					}
				}
			}
		}

		if (requestCode == 1 || requestCode == 2) {
			if ((resultCode == RESULT_OK) &&
					(Place.hasPlaceExtra(data))) {
				Place newLocationContent = Place.fromIntent(data);
				// The reference place may be a pushpin rather than an array entry.
				Place oldLocationContent = getReferencePlace();
				// whenever we launch the edit activity, we delete the old favorite
				//  first so we are always in a "new favorite" state
				getContentResolver().delete(
						MyLocationsContentProvider.recentsUri, 
						MyLocationsStore.buildFavoriteSelection(
								oldLocationContent), 
						null
				);

				// This is an identity comparison: the array entry is replaced only when the edited
				// place was that exact object, so an edited pushpin leaves places unchanged.
				if (oldLocationContent == places[currentIndex]) {
					places[currentIndex] = newLocationContent;
				}

                setReferencePlace(newLocationContent);
				// Passing false keeps the new reference instead of snapping back to the array
				// entry.
				updateCurrentPlace(false);
			} else {
				// Assume the user deleted the record and just close the activity
				//  since we don't want them looking at a record that doesn't exist
				finish();
			}
		}

		// In pick mode any result whose intent has the ACTION_PICK action is forwarded to the
		// caller unchanged, and this screen closes.
		if (pickMode) {
		    if (data != null && data.getAction() != null &&
		            data.getAction().equals(Intent.ACTION_PICK)) {
		        setResult(resultCode, data);
		        finish();
		    }
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected final void recenterMap() {
		updateCurrentPlace(true);
	}
	
	private void updateCurrentPlace(boolean forceUpdate) {
        // With forceUpdate, a different reference such as a pushpin is dropped in favour of the
        // current array place, and the snapback button is hidden.
        if (forceUpdate && getReferencePlace() != places[currentIndex]) {
			setReferencePlace(places[currentIndex]);
			findViewById(ViewIds.snapback_button).setVisibility(View.GONE);
		}
		super.recenterMap();

        Place reference = getReferencePlace();

        showBubbleFor(reference);
        // Traffic places disable the options menu through onPrepareOptionsMenu.
        gpsSimulatorEnabled = reference.getType() != PlaceType.TRAFFIC;
	}
	
	@Override
	public final void showPlacesInRect(int swLatitude, int swLongitude,
			int neLatitude, int neLongitude) {
		List foundPlaces = new ArrayList();
		int index = -1;
		int placeCount = places.length;
		// Unnamed places never match; the last match's index is kept, and it is used only when
		// exactly one place matched.
		for (int i=0; i!=placeCount; i++) {
			Place place = places[i];
			if (TextUtils.isEmpty(place.getName())) {
				continue;
			}
			int lat = place.getLatitude();
			int lng = place.getLongitude();
			if (lat >= swLatitude && lng >= swLongitude && lat <= neLatitude && lng <= neLongitude) {
				foundPlaces.add(place);
				index = i;
			}
		}

		boolean newPushpin = false;
		// Each bound is halved before adding so the sum cannot overflow an int; for example,
		// bounds 10 and 20 give 5 + 10 = 15, the midpoint.
		if (foundPlaces.size() <= 0 && allowCoordinateFallback) {
			int lat = (swLatitude/2)+(neLatitude/2);
			int lng = (swLongitude/2)+(neLongitude/2);
			foundPlaces.add(new Place(PlaceType.COORDINATE, lat, lng));
			newPushpin = true;
		}
		
		// One match shows that place, or the new pushpin when index is still -1; several matches
		// open the list picker, which answers under request code 3. With the fallback disabled and
		// no match, nothing changes.
		if (foundPlaces.size() == 1) {
			if (index >= 0) {
				showPlace(index);
			} else {
				setReferencePlace((Place)foundPlaces.get(0));
				updateCurrentPlace(false);
			}
		} else if (foundPlaces.size() > 1) {
			Intent pickIntent = new Intent(this, AdvancedLocationListActivity.class);
			pickIntent.setAction(Intent.ACTION_PICK);
			Place[] list = (Place[])foundPlaces.toArray(new Place[foundPlaces.size()]);
			Place.putPlacesInto(pickIntent, list);
			startActivityForResult(pickIntent, 3);
		}
		
		
		if (newPushpin) {
			// Shown only when a pushpin was dropped; updateCurrentPlace(true) hides it again once
			// the list place is restored.
			findViewById(ViewIds.snapback_button).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final Place getPlace() {
		// Returns null until onCreate has loaded places.
		return (places != null) ? places[currentIndex] : null;
	}

	@Override
    public List findPlacesNear(MapZoomLevel zoom, int swLatitude, int swLongitude, int neLatitude, int neLongitude) {
        return null;
    }

	@Override
    public final List findPlacesAlong(MapZoomLevel zoom, int swLatitude, int swLongitude, int neLatitude, int neLongitude) {
	    // Hands the map every loaded place, whatever the zoom and bounds.
	    return places == null ? null : Arrays.asList(places);
	}

    @Override
    public void onLocationChanged(Location location) {
        updateCurrentLocation(location);

        // This moves with the GPS, so we need to update this.
        mapBuilder.refreshMap();

    }

    @Override
    public final void onRerouteRequested() {
        // A requested reroute clears the drawn route until onRouteChanged supplies the new one.
        mapBuilder.setRoute(null, false);
    }

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public final void onRouteChanged(Route route) {
        mapBuilder.setRoute(route,false);
    }
}
