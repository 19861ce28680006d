/*
 * The home screen, listing recent flights from the provider, with buttons leading to airport query
 * and city search. onRestoreState builds the layout, labels the airport button with the city and
 * region of a place in the intent if there is one, and registers an observer on the provider.
 * createTask loads rows through RecentFlightsLoader and consumeResult binds them. Tapping a row
 * passes its stored ids to FlightDetailsActivity, which fetches the flight again; onDestroy
 * unregisters the observer.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AsyncListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.apps.citysearch.CitySearchActivity;
import com.garmin.android.obn.client.location.AddressFormatter;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.SingleShotLocation;
import com.garmin.android.obn.client.util.ListenableTask;

import java.util.List;

/**
 * Contains a list of recent flight status requests so that user can view status again. Activity to help user navigate
 * to airport query or city search activities.
 * 
 */
public class FlightStatusActivity extends AsyncListActivity implements View.OnClickListener {

	/**
	 * Registered in onRestoreState and unregistered in onDestroy, so both must stay paired.
	 */
	private FlightStatusObserver recentFlightsObserver;
	/**
	 * True only when the intent's place yields a non-empty city and region; the airport button
	 * then forwards that place.
	 */
	private boolean hasOrigin;
	
	public FlightStatusActivity() {
		super(true);
		activityHelper.setSubscriptionId(7);
	}

	@Override
	protected final void onRestoreState(Bundle state, TaskStatus task) {
		super.onRestoreState(state, task);

		// Must be called before setting the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		showMessage(2);
		setContentView(LayoutIds.flight_status);

		Intent intent = getIntent();
		String airportString;
		if (Place.hasPlaceExtra(intent)) {
			airportString = AddressFormatter.getCityRegion(Place.fromIntent(intent));
			if (airportString != null && airportString.length() > 0) {
				hasOrigin = true;
			} else {
				airportString = getString(StringIds.select_airport);
			}
		} else {
			airportString = getString(StringIds.select_airport);
		}

		Button button = (Button) findViewById(ViewIds.airport_button);
		button.setText(airportString);
		button.setOnClickListener(this);
		
		button = (Button) findViewById(ViewIds.city_button);
		button.setOnClickListener(this);

		recentFlightsObserver = new FlightStatusObserver(this);
		// notifyForDescendants is true, so changes on URIs below CONTENT_URI also trigger the
		// observer.
		getContentResolver().registerContentObserver(RecentFlightsContentProvider.CONTENT_URI, true, recentFlightsObserver);
	}

	/** Loads the recent flights again; the observer calls this when the provider changes. */
	static void reload(FlightStatusActivity activity) {
		activity.restartTask();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SingleShotLocation.requestLocation(this, LocationManager.GPS_PROVIDER, 0, -1).start(); // Try to acquire user location
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregister content observer
		getContentResolver().unregisterContentObserver(recentFlightsObserver);
	}

	@Override
	protected final ListenableTask createTask(Object data) {
		RecentFlightsLoader loader = new RecentFlightsLoader(getApplicationContext());
		
		return new ListenableTask(loader, null);
	}

	@Override
	protected final void consumeResult(Object data) {
		// Each row is an Object[] whose slots 0, 1, 4, 5, 6 and 7 hold the flight id, number,
		// origin code, destination code, airline code and airline name, as read in
		// onListItemClick.
		List<Object[]> recentFlights = (List<Object[]>)data;
		
		setListAdapter(new FlightListAdapter(this, recentFlights));

		TextView emptyView = (TextView) getListView().getEmptyView();
		if (recentFlights.isEmpty()) {
			emptyView.setText(StringIds.no_recent_flights);
		} else {
			// The empty text is cleared when rows exist, so a stale "no recent flights" message
			// never lingers.
			emptyView.setText("");
		}
	}

	@Override
	protected final void onListItemClick(ListView l, View v, int position) {
		// Display flight details for this flight, without an option to save as recent flight
		Object[] flightDetails = (Object[]) l.getItemAtPosition(position);
		// These keys are exactly the ones FlightDetailsActivity reads; with no flight parcel
		// attached, it fetches the flight and skips the recent-flights insert.
		Bundle bundle = new Bundle();
		bundle.putString ("flightId", (String)flightDetails[0]);
		bundle.putString ("flightNumber", (String)flightDetails[1]);
		bundle.putString ("airlineCode", (String)flightDetails[6]);
		bundle.putString ("airlineName", (String)flightDetails[7]);
		bundle.putString ("oAirportCode", (String)flightDetails[4]);
		bundle.putString ("dAirportCode", (String)flightDetails[5]);
		Intent intent = new Intent(this, FlightDetailsActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.airport_button) {
			Intent intent = new Intent(this, AirportQueryActivity.class);
			if (hasOrigin) {
				Place.fromIntent(getIntent()).putInto (intent);
			}
			startActivity(intent);
		} else if (id == ViewIds.city_button) {
			Intent intent = new Intent(this, CitySearchActivity.class);
			intent.setAction(Intent.ACTION_PICK);
			// The request code 1000 is matched in onActivityResult.
			startActivityForResult(intent, 1000);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000) {
			// A cancelled pick or a result without a place does nothing.
			if (resultCode == RESULT_OK && Place.hasPlaceExtra(data)) {
				Place origin = Place.fromIntent(data);
				Intent intent = new Intent(this, AirportQueryActivity.class);
				origin.putInto(intent);
				startActivity(intent);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
