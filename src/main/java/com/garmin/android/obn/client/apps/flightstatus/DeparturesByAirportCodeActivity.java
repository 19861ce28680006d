package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;

/**
 * Asks for a destination airport code and lists the flights from the airport in the intent to it.
 */
public class DeparturesByAirportCodeActivity extends GarminActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.departures_by_airport_code);
		setTitle(AirportIntents.getAirportCode(AirportIntents.getOriginAirport(getIntent())));

		ImageButton searchButton = (ImageButton) findViewById(ViewIds.search_button);
		EditText searchField = (EditText) findViewById(ViewIds.search_field);
		AirportSearchListener listener = new AirportSearchListener(this, searchButton, searchField);
		searchButton.setEnabled(searchField.getText().length() > 0);
		searchButton.setOnClickListener(listener);
		findViewById(ViewIds.back_button).setOnClickListener(listener);
		searchField.addTextChangedListener(listener);
		searchField.setOnEditorActionListener(listener);
	}

	/** Hides the keyboard and opens the flights from the origin airport to the given code. */
	final void searchAirportCode(String code, IBinder windowToken) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
		Intent current = getIntent();
		Intent intent = new Intent(this, FlightQueryActivity.class);
		AirportIntents.setOriginAirport(intent, AirportIntents.getOriginAirport(current));
		intent.putExtra("D_AIRPORTCODE_KEY", code.toUpperCase());
		intent.putExtra("startTime", current.getLongExtra("startTime", FlightStatusUtil.getHourStartMillis()));
		startActivity(intent);
	}
}
