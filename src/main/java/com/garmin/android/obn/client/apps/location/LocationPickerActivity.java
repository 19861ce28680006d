/*
 * Lets the user pick a location on a map and returns it as a Place in the activity result. The
 * current place can come from saved state, the launching intent, a where-to search started from
 * this screen, or showPlacesInRect. Each new place recentres the map and re-drops the pin. The
 * select button returns the current place, or a coordinate place at the map centre when none is
 * set. Location updates are received between onResume and onPause and passed to
 * updateCurrentLocation. In pick mode, a PICK result from the search is passed straight back to
 * the caller.
 */
package com.garmin.android.obn.client.apps.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmin.android.obn.client.AnimIds;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.search.WhereToMenuActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.TrackingServiceClient;
import com.garmin.android.obn.client.mpm.opengl.AbstractOpenGlMapActivity;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;
import com.garmin.android.obn.client.nav.Position;

import java.io.File;
import java.util.List;

public class LocationPickerActivity extends AbstractOpenGlMapActivity implements
		LocationListener, View.OnClickListener {

	/**
	 * Bundle key under which the current place survives activity recreation.
	 */
	private static final String CURRENT_LOCATION_KEY = "CURRENT_LOCATION";
	private static final String INTENT_KEY_TITLE_TEXT = "TITLE_TEXT";
	private static final String INTENT_KEY_SKIP_CONFIRM = "SKIP_CONFIRM";
	private static final boolean INTENT_KEY_SKIP_CONFIRM_DEFAULT = false;
	private static final String INTENT_KEY_TOAST_TEXT = "TOAST_TEXT";
	private static final String INTENT_KEY_VEHICLE_ICON = "VEHICLE_ICON";
	private static final int VEHICLE_ICON_PEDESTRIAN = 1;
	private static final String INTENT_KEY_PEDESTRIAN_ICON = "pedestrian_2pc_blue.srf";
	private static final String INTENT_KEY_CAR_ICON = "car_blue.srf";
	private static final String INTENT_ACTION_PICK = "android.intent.action.PICK";
	private static final int REQUEST_CODE_POINT_ON_MAP = 3;
	private static final int REQUEST_CODE_WHERETO_MENU = 4;

	/**
	 * Read once from the launching intent in onCreate. When true, a place chosen in the search is
	 * returned at once instead of being shown on the map for confirmation.
	 */
	private boolean skipConfirm;
	private ImageView pinImage, shadowImage;
	private Animation pinAnimation, shadowAnimation;
	/**
	 * Null until a place is restored, passed in, picked or set from a rectangle. While null,
	 * select falls back to the map centre.
	 */
	private Place place;	
	/**
	 * Set in onResume from the intent action; it is left unchanged when the intent has no action.
	 */
	private boolean pickMode;

	public LocationPickerActivity() {
		super(true, false, true);
		resetMapMode();
	}

	@Override
	protected final boolean isTiltEnabled() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		resetMapMode();
		initMap(savedInstanceState, LayoutIds.locationPicker);
		
		findViewById(ViewIds.selectLocationButton).setOnClickListener(this);
		findViewById(ViewIds.whereToButton).setOnClickListener(this);

		// A restored place is kept in onResume even if the launching intent carries its own place.
		if (savedInstanceState != null) {
			place = savedInstanceState.getParcelable(CURRENT_LOCATION_KEY);
		}

		Intent i = getIntent();
		String s = i.getStringExtra(INTENT_KEY_TITLE_TEXT);
		skipConfirm = i.getBooleanExtra(INTENT_KEY_SKIP_CONFIRM,
				INTENT_KEY_SKIP_CONFIRM_DEFAULT);

		TextView tv = (TextView) findViewById(ViewIds.pickerTitle);
		// A missing or empty title hides the title view instead of leaving a blank line.
		if (TextUtils.isEmpty(s)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(s);
		}

		s = i.getStringExtra(INTENT_KEY_TOAST_TEXT);
		if (!TextUtils.isEmpty(s)) {
			Toast.makeText(this, s, Toast.LENGTH_LONG).show();
		}

		pinImage = (ImageView) findViewById(ViewIds.pinImage);
		shadowImage = (ImageView) findViewById(ViewIds.pinShadowImage);

		pinAnimation = AnimationUtils.loadAnimation(this, AnimIds.pinDrop);
		// Both drop animations keep their end state. animateMarkers toggles setFillEnabled on them
		// each time it runs.
		pinAnimation.setFillAfter(true);
		shadowAnimation = AnimationUtils.loadAnimation(this, AnimIds.pinShadowDrop);
		shadowAnimation.setFillAfter(true);
		
        setScale(MapZoomLevel.MAP_R100MU, false);
        
        setUsingCompass(true);

		// The vehicle icon is replaced only when the extra is present. Value 1 selects the
		// pedestrian file; any other value, including the default 0, selects the car file. Both
		// files are resolved inside the storage manager's vehicle directory.
		if (i.hasExtra(INTENT_KEY_VEHICLE_ICON)) {
			String vehicleIconPath;
            File assetFile;
			
			int vehicleIconType = i.getIntExtra(INTENT_KEY_VEHICLE_ICON,0);
			if (vehicleIconType == VEHICLE_ICON_PEDESTRIAN) {
				vehicleIconPath = INTENT_KEY_PEDESTRIAN_ICON;
			} else {
				vehicleIconPath = INTENT_KEY_CAR_ICON;
			}
			assetFile = new File(GarminMobileApplication.getStorageManager().getVehicleDirectory(this), vehicleIconPath);
            mapBuilder.setVehicle(assetFile.getAbsolutePath());
        }
			
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Intent intent = getIntent();
                            
		if ( intent.getAction() != null) {
			pickMode = intent.getAction().equals(INTENT_ACTION_PICK);
		}
				
		// Runs on every resume. A place in the intent is used only while no place has been
		// restored from saved state or picked since.
		Place p = Place.fromIntent(intent);
		// Runs on every resume, so the place check stops the intent's place from overwriting one
		// that was restored, picked or set later.
		if (p != null && place == null) {
			place = p; 
			moveToPlace(false);
		}

		TrackingServiceClient locationManager = GarminMobileApplication.getLocationManager();
		locationManager.addListener(this);
		// Feeds the last known fix straight away so the screen need not wait for the first update.
		// A null fix is ignored by onLocationChanged.
		onLocationChanged(locationManager.getLastLocation());
	}
		
	@Override
	protected void onPause() {
		super.onPause();
				
		// Pairs with addListener in onResume, so updates stop while the activity is not in the
		// foreground.
		GarminMobileApplication.getLocationManager().removeListener(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putParcelable(CURRENT_LOCATION_KEY, place);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false from both menu callbacks keeps any options menu from showing.
		return false;
	}

	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
	    return false;
	}

	@Override
    public void onClick(View v) {
        int id = v.getId();

		// Either branch ends with RESULT_OK and finish. Without a place, a coordinate place is
		// built at the map centre and named with the map-location string.
		if (id == ViewIds.selectLocationButton) {
			Intent i = new Intent();
			if (place != null) {
				place.putInto(i);
			} else {
				Position p = getMapCenter();

				Place lastPlace = new Place(PlaceType.COORDINATE, p.x, p.y);
				lastPlace.setName(getString(StringIds.mapLocation));
				lastPlace.putInto(i);
			}
			setResult(RESULT_OK, i);
			finish();
		} else if (id == ViewIds.whereToButton) {
			Intent intent = new Intent(this, WhereToMenuActivity.class);
			// Starts the search in pick mode so its result, handled in onActivityResult, brings a
			// place back here.
			intent.setAction(INTENT_ACTION_PICK);
			startActivityForResult(intent, REQUEST_CODE_WHERETO_MENU);
		}
    }
	
	/**
	 * Callers set place first, since its coordinates are read without a null check. The pin is
	 * re-dropped before the map moves.
	 */
	private void moveToPlace(boolean animate) {
		Place p = place;
		
		animateMarkers(true);
		
		moveMapTo(p.getLatitude(), p.getLongitude(), 0.0F, animate);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes are handled alike. A returned place either finishes this screen with
		// that place at once (skipConfirm) or becomes the current place and is shown on the map.
		switch (requestCode) {
		case REQUEST_CODE_POINT_ON_MAP:
		case REQUEST_CODE_WHERETO_MENU:
			if (resultCode == RESULT_OK && Place.hasPlaceExtra(data)) {
				Place destination = Place.fromIntent(data);
				if (destination != null) {
					this.place = destination;
					if (skipConfirm) {
						Place route = place;
						Intent i = new Intent();
						route.putInto(i);
						setResult(RESULT_OK, i);
						finish();
					} else {
						moveToPlace(false);
					}
				}
			}
			break;
		}
		
		// Runs after the switch and independently of it. When this screen was opened to pick and
		// the returned intent's action is PICK, the result code and intent are passed through
		// unchanged and the activity finishes.
		if (pickMode && data != null && data.getAction() != null && 
				data.getAction().equals(INTENT_ACTION_PICK)) {  
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public final List findPlacesNear(MapZoomLevel level, int x1, int x2, int y1, int y2) {
		return null;
	}

	@Override
	public final List findPlacesAlong(MapZoomLevel level, int x1, int x2, int y1, int y2) {
		// The y bounds are passed before the x bounds in this call.
		return queryFeatures(74, level, y1, y2, x1, x2);
	}

	@Override
    public final void showPlacesInRect(int x1, int y1, int x2, int y2) {
		// Halving each bound before adding keeps the sum within int range. Each half truncates, so
		// bounds 3 and 5 give 1 + 2 = 3.
		int x = (int)((x1 / 2) + (x2  / 2));
		int y = (int)((y1 / 2) + (y2  / 2));
		
		// The rectangle's centre replaces any current place, and the map animates to it.
		this.place = new Place(PlaceType.COORDINATE, x, y);
		
		moveToPlace(true);
    }

	@Override
	protected final void stopMapAnimation() {
		super.stopMapAnimation();
		animateMarkers(false);
    }

	@Override
	protected final void onMapIdle() {
	    super.onMapIdle();
    }

	/**
	 * Makes both markers visible and restarts their animations together. The argument sets
	 * fill-enabled on both: true when moving to a place, false when a map animation stops.
	 */
	private void animateMarkers(boolean animatingOut) {
		pinImage.setVisibility(View.VISIBLE);
		shadowImage.setVisibility(View.VISIBLE);

		pinAnimation.setFillEnabled(animatingOut);
		pinImage.startAnimation(pinAnimation);
		shadowAnimation.setFillEnabled(animatingOut);
		shadowImage.startAnimation(shadowAnimation);
	}
	
	@Override
	public void onLocationChanged(Location location) {
	    // Null fixes, such as a missing last location passed from onResume, are ignored.
	    if (location != null) {
	        updateCurrentLocation(location);
	    }
    }

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
