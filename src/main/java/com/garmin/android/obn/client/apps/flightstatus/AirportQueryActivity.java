package com.garmin.android.obn.client.apps.flightstatus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.AsyncLocationListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.util.List;

/**
 * Lists the airports near the place in the intent (or near the current location when there is
 * none). Picking an airport offers its departures, arrivals, a flight number search and departures
 * to an airport code.
 */
public class AirportQueryActivity extends AsyncLocationListActivity implements DialogInterface.OnClickListener {

	/** Search point given by the caller, or null to search near the current location. */
	private Place origin;
	private Place airport;

	public AirportQueryActivity() {
		super(true);
		setErrorHandler(new GarminOnlineErrorDialogFactory());
		setErrorCancelable(true);
	}

	@Override
	protected final void onRestoreState(Bundle state, TaskStatus task) {
		super.onRestoreState(state, task);
		setTitle(StringIds.AIRPORTS_TITLE);
		Intent intent = getIntent();
		if (Place.hasPlaceExtra(intent)) {
			origin = Place.fromIntent(intent);
		}
	}

	@Override
	protected final ListenableTask createTask(Object data) {
		NearbyAirportsQuery query = origin != null ? new NearbyAirportsQuery(this, origin) : new NearbyAirportsQuery(this);
		return new ListenableTask(new CldQuery(this, query), null);
	}

	@Override
	protected final void consumeResult(Object data) {
		List airports = (List) data;
		setListAdapter(new PlaceArrayAdapter(this, locationHelper, LayoutIds.airport_list_item, airports, origin));
		TextView emptyView = (TextView) getListView().getEmptyView();
		if (emptyView != null) {
			emptyView.setText(airports.isEmpty() ? getString(StringIds.no_airports_found) : "");
		}
	}

	@Override
	protected final void onListItemClick(ListView l, View v, int position) {
		airport = (Place) l.getItemAtPosition(position);
		String[] choices = new String[] { getString(StringIds.flight_departures), getString(StringIds.flight_arrivals),
				getString(StringIds.flight_by_number), getString(StringIds.flight_departures_to_airport) };
		new AlertDialog.Builder(this).setTitle(AirportIntents.getAirportCode(airport)).setItems(choices, this).show();
	}

	/** Opens the query chosen for the picked airport: 0 departures, 1 arrivals, 2 by flight number, 3 to an airport code. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent;
		switch (which) {
		case 0:
			intent = new Intent(this, FlightQueryActivity.class);
			AirportIntents.setOriginAirport(intent, airport);
			break;
		case 1:
			intent = new Intent(this, FlightQueryActivity.class);
			AirportIntents.setDestinationAirport(intent, airport);
			break;
		case 2:
			intent = new Intent(this, FlightByNumberQueryActivity.class);
			AirportIntents.setOriginAirport(intent, airport);
			break;
		default:
			intent = new Intent(this, DeparturesByAirportCodeActivity.class);
			AirportIntents.setOriginAirport(intent, airport);
			break;
		}
		intent.putExtra("startTime", FlightStatusUtil.getHourStartMillis());
		startActivity(intent);
	}
}
