package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AsyncListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

/**
 * Finds the flights with the typed flight number at the airport in the intent, from the
 * "startTime" extra (the current hour when missing) over the next day.
 */
public class FlightByNumberQueryActivity extends AsyncListActivity {

	private Place airport;
	private long startTime;
	private EditText queryField;

	public FlightByNumberQueryActivity() {
		// Nothing runs until the user searches.
		super(false);
		setErrorHandler(new GarminOnlineErrorDialogFactory());
		setErrorCancelable(true);
	}

	@Override
	protected final void onRestoreState(Bundle state, TaskStatus task) {
		super.onRestoreState(state, task);
		setContentView(LayoutIds.flight_by_number_query);

		Intent intent = getIntent();
		airport = AirportIntents.getOriginAirport(intent);
		startTime = intent.getLongExtra("startTime", FlightStatusUtil.getHourStartMillis());
		setTitle(AirportIntents.getAirportCode(airport));

		ImageButton searchButton = (ImageButton) findViewById(ViewIds.search_button);
		queryField = (EditText) findViewById(ViewIds.search_field);
		FlightNumberInputListener listener = new FlightNumberInputListener(this, searchButton, queryField);
		searchButton.setEnabled(queryField.getText().length() > 0);
		searchButton.setOnClickListener(listener);
		queryField.addTextChangedListener(listener);
		queryField.setOnEditorActionListener(listener);
	}

	/** Starts the query for the field's text, replacing any search still running. */
	static void runSearch(FlightByNumberQueryActivity activity) {
		activity.startTask(true);
	}

	@Override
	protected final ListenableTask createTask(Object data) {
		String flightNumber = queryField.getText().toString().trim();
		FlightQuery query = FlightQuery.byFlightNumber(this, airport, flightNumber, startTime);
		return new ListenableTask(new CldQuery(this, query), null);
	}

	@Override
	protected final void consumeResult(Object data) {
		FlightSearchResult result = (FlightSearchResult) data;
		if (result.hasFlights()) {
			setListAdapter(new FlightArrayAdapter(this, result.getFlights(), LayoutIds.flight_list_item));
		} else {
			((TextView) getListView().getEmptyView()).setText(StringIds.no_flights_found);
		}
	}

	@Override
	protected final void onListItemClick(ListView l, View v, int position) {
		Intent intent = new Intent(this, FlightDetailsActivity.class);
		intent.putExtra("flight", (Flight) l.getItemAtPosition(position));
		startActivity(intent);
	}
}
