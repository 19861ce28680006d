/*
 * Shows a saved trip's places with a distance and time summary, and calculates its route in the
 * background. onRestoreState loads the trip and calls startTask. This leads to createTask, which
 * builds a route request from the first place to the remaining places and keeps it in pendingTask.
 * consumeResult then stores the route, refreshes the summary and clears pendingTask. The route
 * button reads that shared state: it opens the overview, waits for the pending task, or shows the
 * error dialog. The go button starts navigation and leaves for the map. The menu renames, edits or
 * deletes the trip.
 */
package com.garmin.android.obn.client.apps.tripplanner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AsyncListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceDetailsIntent;
import com.garmin.android.obn.client.mpm.RouteOverviewActivity;
import com.garmin.android.obn.client.mpm.opengl.OpenGlTiledMapActivity;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.service.nav.RouteCalculator;
import com.garmin.android.obn.client.service.nav.RouteRequest;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.format.TimeFormatter;
import com.garmin.android.obn.client.util.format.UnitsFormatter;
import com.garmin.android.obn.client.util.fixed.GeoDistance;
import com.garmin.android.obn.client.widget.popups.PopupActionFlag;

import java.util.ArrayList;

public class TripDetailsActivity extends AsyncListActivity
	implements View.OnClickListener
{

	/**
	 * Package-visible so TripDetailsDeleteListener can delete this trip.
	 */
	Trip		trip;

	private Route route = null;
	/**
	 * Set when the route button is pressed while the calculation is still running, so
	 * consumeResult opens the overview as soon as the route arrives.
	 */
	private boolean openRouteWhenReady = false;

	private ListenableTask pendingTask;

	public TripDetailsActivity()
	{
		super(false);
		showMessage(3);
		// Task failures are shown through ErrorDialogBuilder's fixed route-error dialog.
		setErrorHandler(new ErrorDialogBuilder());
		openRouteWhenReady = false;
	}

	@Override
	protected final void onRestoreState(final Bundle savedInstanceState, final TaskStatus info)
	{
		super.onRestoreState(savedInstanceState, info);
		setContentView(LayoutIds.trip_details);

		Intent intent = getIntent();

		// A trip saved by onSaveInstanceState takes precedence over the launching intent, so a
		// rename made through onActivityResult survives recreation.
		if (savedInstanceState != null && savedInstanceState.containsKey("saved_trip"))
		{
			trip = savedInstanceState.getParcelable("saved_trip");
		}
		else
		{
			trip = Trip.fromIntent(intent);
		}

		Button button = (Button) findViewById(ViewIds.trip_go_button);
		button.setOnClickListener(this);

		button = (Button) findViewById(ViewIds.trip_route_button);
		button.setOnClickListener(this);

		this.updateTripSummary();

		setTitle(trip.getName());
		// The list is read-only here, so the add row is disabled.
		setListAdapter(new PlaceListAdapter(this, trip.places, false));

		startTask(true);
	}

	@Override
	protected final void onListItemClick(ListView l, View v, int position)
	{
		// The two action flags are combined bitwise so the details screen offers both actions.
		final int actionFlags = PopupActionFlag.ACTION_GO.getFlag() | PopupActionFlag.ACTION_NEAR.getFlag();
		PlaceDetailsIntent.startDetailsActivity((Place) trip.places.get(position), this, getIntent().getAction(), 0, actionFlags);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		if (trip != null)
		{
			savedInstanceState.putParcelable("saved_trip", trip);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The result code is not checked: any returned intent carrying a trip replaces the current
		// one. The stored record is deleted under the old trip and saved again under the new one,
		// so the store follows the rename.
		if (data != null)
		{
			final Trip oldTrip = trip;
			trip = Trip.fromIntent(data);
			if (trip != null)
			{
				MyLocationsStore.deleteTrip(this, oldTrip);
				MyLocationsStore.saveTrip(this, trip);
				setTitle(trip.getName());
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.trip_details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		int id = item.getItemId();
		if (ViewIds.menu_rename_trip == id)
		{
			// Show rename trip activity
			Intent intent = new Intent(this, EditTripNameActivity.class);
			trip.putIntoIntent(intent);
			startActivityForResult(intent, 1);
		}
		else if (ViewIds.menu_edit_trip == id)
		{
			// Show edit trip activity
			Intent intent = new Intent(this, EditTripActivity.class);
			// inPlanner is set before the trip is packed, so EditTripActivity receives the flag.
			trip.inPlanner = true;
			trip.putIntoIntent(intent);
			startActivity(intent);
		}
		else if (ViewIds.menu_delete_trip == id)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(String.format(this.getString(StringIds.confirm_delete_trip), trip.getName()));

			final TripDetailsDeleteListener deleteListener = new TripDetailsDeleteListener(this);

			builder.setNegativeButton(StringIds.dialog_cancel, null);
			builder.setPositiveButton(StringIds.dialog_delete, deleteListener);
			Dialog dialog = builder.create();
			dialog.show();
		}
		return super.onOptionsItemSelected(item);
	}

	public void onClick(View v)
	{
		if (v.getId() == ViewIds.trip_go_button)
		{
			// GOGOGO
			Location currentLocation = GarminMobileApplication.getLocationManager().getLastLocation();
			// The first place is the trip's start, whatever the user's current location.
			Place start = (Place) trip.places.get(0);
			Place currentPlace = new Place(PlaceType.COORDINATE, currentLocation.getLatitude(), currentLocation.getLongitude());
			if (start != null)
			{
				final double MAX_WALK_DIST = 400;
				double distFromCurrentLocToStart = GeoDistance.distanceFixed(currentPlace.getLatitude(),
						currentPlace.getLongitude(), start.getLatitude(),
						start.getLongitude());

				NavServiceConnection navCon = GarminMobileApplication.getNavigation();
				SharedPreferences appSettings = PreferenceManager.getDefaultSharedPreferences(this);
				// Both preference handles refer to the same default preferences. Vehicle is reset
				// to "0" before the route preference is read and navigation starts.
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor edit = settings.edit();
				edit.putString("vehicle", String.valueOf(0));
				edit.commit();

				int routeType = Integer.parseInt(appSettings.getString("route_preference", "0"));
				// The start is compared with the last known location. If the start is 250 away,
				// which is within the 400 limit, routing begins at the start itself with the first
				// place dropped. Otherwise every place, start included, goes to startRoute.
				if (distFromCurrentLocToStart <= MAX_WALK_DIST) {

					// A copy is used so that removing the start does not alter trip.places, which
					// the list adapter still displays.
					ArrayList<Place> remainingTripPlaces = new ArrayList<Place>(trip.places.size()-1);
					remainingTripPlaces.addAll(trip.places);
					remainingTripPlaces.remove(0);

					navCon.startRouteFrom(
							start.getLatitude(), 
							start.getLongitude(), 
							remainingTripPlaces, 
							0,
							routeType);
				} else {
					navCon.startRoute(
							trip.places, 
							0,
							routeType);
				}
				// The app returns to the main menu and then opens the map, and this screen
				// finishes so back does not return to it.
				GarminMobileActivity.returnToMainMenu(this);
				startActivity(new Intent(this, OpenGlTiledMapActivity.class));
				finish();
			}
		}
		else if (v.getId() == ViewIds.trip_route_button)
		{
			// With no route yet, either no task is pending, meaning the calculation ended without
			// a route and the error dialog is shown, or one is still running and the overview is
			// deferred until consumeResult.
			if (route == null)
			{
				if (pendingTask == null)
				{
					ensureContent();
				}
				else
				{
					openRouteWhenReady = true;
					this.showMessage(0);
				}
			}
			else
			{
				Intent intent = new Intent(this, RouteOverviewActivity.class);
				route.attachToIntent(intent);
				startActivity(intent);
			}
		}
	}

	@Override
	protected final void consumeResult(Object result)
	{

		RouteCalculator rc = (RouteCalculator) result;

		// A null result means the calculation produced nothing, so the same error dialog is shown.
		if (rc == null)
		{
			this.ensureContent();
		}
		else
		{

			Route r = rc.getRoute();

			// routeTime receives the distance and routeDistance the duration. updateTripSummary
			// reads them in that same pairing.
			trip.routeTime = r.getDistance();
			trip.routeDistance = r.getDuration();
			// The trip now has a calculated route, so it is marked as named.
			trip.unnamed = false;

			this.updateTripSummary();

			route = r;

			if (openRouteWhenReady)
			{
				this.showMessage(3);
				openRouteWhenReady = false;
				Intent intent = new Intent(this, RouteOverviewActivity.class);
				route.attachToIntent(intent);
				startActivity(intent);
			}
		}
		// Cleared on both paths, so a later route-button press without a route shows the error
		// rather than waiting forever.
		pendingTask = null;
	}

	@Override
	protected final ListenableTask createTask(Object param)
	{
		// A copy is used so that removing the origin below leaves trip.places intact for the list
		// and the go button.
		ArrayList<Place> places = new ArrayList<Place>();
		places.addAll(trip.places);

		final Place start = places.get(0);

		final Position origin = new Position(start.getLatitude(), start.getLongitude());

		final RouteRequest routeBuilder = new RouteRequest();
		routeBuilder.setOrigin(origin);
		// The calculation uses fixed defaults and ignores the user's route preference, unlike the
		// go button.
		routeBuilder.setRoutePreference(0);
		routeBuilder.setVehicleType(0);
		routeBuilder.setRouteType(0);
		routeBuilder.setFlags(0);
		routeBuilder.setFastest(false);
		routeBuilder.setAvoidHighways(false);
		routeBuilder.setName(null);

		places.remove(0);
		routeBuilder.setPlaces(places);

		pendingTask = new ListenableTask(routeBuilder.build(this), null);

		return pendingTask;
	}

	/**
	 * Shows the same fixed route-error dialog that ErrorDialogBuilder produces.
	 */
	private void ensureContent()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(StringIds.route_calculation_error);
		builder.setCancelable(false);
		builder.setPositiveButton(StringIds.dialog_ok, null);
		Dialog dialog = builder.create();
		dialog.show();
	}

	private void updateTripSummary()
	{

		final TextView distanceView = (TextView) findViewById(ViewIds.trip_distance);
		final TextView timeView = (TextView) findViewById(ViewIds.trip_time);

		UnitsFormatter formatter = new UnitsFormatter(this);

		// routeTime is formatted as a distance and routeDistance as elapsed time, matching how
		// consumeResult and TripListFragment fill them.
		distanceView.setText(formatter.formatDistance(trip.routeTime, true));
		timeView.setText(TimeFormatter.formatElapsedTime(trip.routeDistance, true));

	}

}
