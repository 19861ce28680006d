/*
 * Shows one flight's status, times, gates and terminals, either from a Flight parcel in the intent
 * or from a server lookup by id. onRestoreState sets up the window and layout. When the intent
 * holds a flight, it renders that flight at once and records it in the recent-flights provider;
 * otherwise it only sets a title from the extras. createTask builds a by-id query from the extras,
 * and consumeResult re-inflates the layout and renders the returned flight. showFlightStatus fills
 * the header and hands each leg to bindLeg, which formats times with the formats set in
 * onRestoreState.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.text.DateFormat;

/**
 * Activity for presenting flight details.
 * <p>
 * A flight passed in the intent is saved as a recent flight; otherwise the flight is loaded by id.
 *
 */
public class FlightDetailsActivity extends AbstractAsyncTaskActivity {

	/**
	 * Set in onRestoreState before any rendering; bindLeg formats every date and time through
	 * these, so they must exist before showFlightStatus runs.
	 */
	private DateFormat timeFormat;
	private DateFormat dateFormat;
	/**
	 * Holds the intent's flight, or null until consumeResult stores the server result.
	 */
	private Flight flight;

    public FlightDetailsActivity() {
        super(true);
        // Task errors are reported through the Garmin Online error dialogs, and the user may
        // cancel them.
        setErrorHandler(new GarminOnlineErrorDialogFactory());
        setErrorCancelable(true);
    }

	@Override
	protected final void onRestoreState(Bundle state, TaskStatus task) {
		super.onRestoreState(state, task);
		// Must be called before setting the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.timeFormat = FlightStatusUtil.getTimeFormat(this);
		this.dateFormat = FlightStatusUtil.getDateFormat(this);

		this.setContentView(LayoutIds.flight_details);

		Intent intent = getIntent();
		Flight flight = intent.getParcelableExtra("flight");
		this.flight = flight;
		if (flight != null) {
			// Flight was given with the intent
			setFinishOnCancel(false);
			showFlightStatus(flight);

			// Record departure and arrival times, falling back to the other known times
			// when one is missing.
			long deptTs = flight.scheduledDeparture;
			if (deptTs == -1)
				deptTs = flight.estimatedDeparture;
			if (deptTs == -1)
				deptTs = flight.actualDeparture;
			long arrvTs = flight.scheduledArrival;
			if (arrvTs == -1)
				arrvTs = flight.estimatedArrival;
			if (arrvTs == -1)
				arrvTs = flight.actualArrival;
			// A recent-flight row is written only when both legs resolve to a real time; otherwise
			// nothing is stored.
			if (deptTs != -1 && arrvTs != -1) {
				ContentValues values = new ContentValues();
				values.put("flight_number", flight.flightNumber);
				values.put("flight_id", flight.flightId);
				values.put("ocity", AirportIntents.getCityName(flight.origin));
				values.put("dcity", AirportIntents.getCityName(flight.destination));
				values.put("oairport_code", AirportIntents.getAirportCode(flight.origin));
				values.put("dairport_code", AirportIntents.getAirportCode(flight.destination));
				values.put("airline_code", flight.airline.code);
				values.put("airline_name", flight.airline.name);
				values.put("sch_depart_time", deptTs);
				values.put("sch_arrive_time", arrvTs);
				// 7,200,000 ms is two hours; the provider's lazy deletion removes the row once its
				// own clock passes this value.
				values.put("expiration_date", arrvTs + 7200000); // 2 hours from arrival
				// The insert makes the provider notify observers on CONTENT_URI, which is how an
				// open recent-flights list learns to reload.
				getContentResolver().insert(RecentFlightsContentProvider.CONTENT_URI, values);
			}
		} else {
			// Otherwise get it from the server
			Bundle bundle = intent.getExtras();
			// Requires extras carrying flightNumber and airlineName;
			// FlightStatusActivity.onListItemClick supplies them along with the ids createTask
			// reads.
			String flightNumber = bundle.getString("flightNumber");
			String airlineName = bundle.getString("airlineName");
			TextView title = (TextView) findViewById(ViewIds.flight_title);
			title.setText(getString(StringIds.flight_title_format, airlineName, flightNumber));
		}

	}

	private void showFlightStatus(Flight flight) {

		// Set title
		TextView title = (TextView) findViewById(ViewIds.flight_title);
		title.setText(getString(StringIds.flight_title_format, flight.airline.name, flight.flightNumber));

		// Create the status text
		String status = null;
		int statusBackgroundId;

        // A delay above 0 and up to 5 gets a generic text, a longer one shows its value
		if (flight.delay > 0 && flight.delay <= 5) {
			status = getString(StringIds.flight_delayed);
		} else if (flight.delay > 5) {
        	status = getString(StringIds.flight_delayed_by, flight.delay);
        }

		String statusText;
		// Any status not listed, including an unknown one, falls to the default, which uses the
		// alert background like cancelled, diverted and redirected.
		switch (flight.status) {
			case CANCELLED:
				statusText = getString(StringIds.status_cancelled);
				statusBackgroundId = DrawableIds.status_background_alert;
				break;
			case SCHEDULED:
				statusText = getString(StringIds.status_scheduled);
				statusBackgroundId = DrawableIds.status_background_scheduled;
				break;
			case IN_AIR:
				statusText = getString(StringIds.status_in_air);
				statusBackgroundId = DrawableIds.status_background_in_air;
				break;
			case LANDED:
				statusText = getString(StringIds.status_landed);
				statusBackgroundId = DrawableIds.status_background_landed;
				break;
			case DIVERTED:
				statusText = getString(StringIds.status_diverted);
				statusBackgroundId = DrawableIds.status_background_alert;
				break;
			case REDIRECTED:
				statusText = getString(StringIds.status_redirected);
				statusBackgroundId = DrawableIds.status_background_alert;
				break;
			default:
				statusText = getString(StringIds.status_unknown);
				statusBackgroundId = DrawableIds.status_background_alert;
		}

        // The delay note is appended to the status name as "<status> - <delay>".
        if (status != null) {
            statusText = statusText + " - " + status;
        }

		// Set the status
		TextView statusTextView = (TextView) findViewById(ViewIds.flight_status_text);
		statusTextView.setText(statusText);

		// Change the background color
		if (statusTextView.getBackground() != null)
			statusTextView.setBackgroundResource(statusBackgroundId);

		// Depart block
		bindLeg(flight, true);
		// Arrive block
		bindLeg(flight, false);

	}

	/**
	 * Fills the departure or arrival block from the flight's matching fields. Both blocks share
	 * the same child view ids, so lookups are made inside legBlock rather than on the whole
	 * activity.
	 */
	private void bindLeg(Flight flight, boolean isDeparture) {
		// Pick the block and data for the requested leg
		View legBlock;
		int labelTextId;
		String timeTypeText;
		Place airport;
		String gate, terminal;
		int iconId;
		if (isDeparture) {
			legBlock = findViewById(ViewIds.departure_block);
			labelTextId = StringIds.departure_label;
			timeTypeText = getString(labelTextId);
			airport = flight.origin;
			gate = flight.departureGate;
			terminal = flight.departureTerminal;
			iconId = DrawableIds.departure_icon;
		} else {
			legBlock = findViewById(ViewIds.arrival_block);
			labelTextId = StringIds.arrival_label;
			timeTypeText = getString(labelTextId);
			airport = flight.destination;
			gate = flight.arrivalGate;
			terminal = flight.arrivalTerminal;
			iconId = DrawableIds.arrival_icon;
		}

		// Prefer the actual time, then the estimated time, then the scheduled time
		Object[] array = new Object[2];
		if (isDeparture) {
			if (flight.actualDeparture != -1) {
				array[0] = getString(StringIds.time_actual);
				array[1] = Long.valueOf(flight.actualDeparture);
			} else if (flight.estimatedDeparture != -1) {
				array[0] = getString(StringIds.time_estimated);
				array[1] = Long.valueOf(flight.estimatedDeparture);
			} else {
				array[0] = getString(StringIds.time_scheduled);
				array[1] = Long.valueOf(flight.scheduledDeparture);
			}
		} else {
			if (flight.actualArrival != -1) {
				array[0] = getString(StringIds.time_actual);
				array[1] = Long.valueOf(flight.actualArrival);
			} else if (flight.estimatedArrival != -1) {
				array[0] = getString(StringIds.time_estimated);
				array[1] = Long.valueOf(flight.estimatedArrival);
			} else {
				array[0] = getString(StringIds.time_scheduled);
				array[1] = Long.valueOf(flight.scheduledArrival);
			}
		}

		// Date
		TextView time = (TextView) legBlock.findViewById(ViewIds.leg_date);
		// DateFormat.format(Object) accepts the Long as a Number of epoch milliseconds.
		time.setText(dateFormat.format(array[1]));
		
		// Leg label and icon
		TextView label = (TextView) legBlock.findViewById(ViewIds.leg_label);
		label.setText(timeTypeText);
		ImageView iconImageView = (ImageView) legBlock.findViewById(ViewIds.leg_icon);
		iconImageView.setImageResource(iconId);
		
		// Airport name and its code
		TextView place = (TextView) legBlock.findViewById(ViewIds.leg_airport);
		// Renders as "(CODE) Name", taking the code through AirportIntents and the name from the
		// Place.
		place.setText("(" + AirportIntents.getAirportCode(airport) + ") " + airport.getName());

		// Time type
		TextView timeTypeTextView = (TextView) legBlock.findViewById(ViewIds.leg_time_type);
		timeTypeTextView.setText((String) array[0]);
		
		// Time
		TextView timeTypeValueTextView = (TextView) legBlock.findViewById(ViewIds.leg_time);
		timeTypeValueTextView.setText(timeFormat.format(array[1]));

		// Gate
		TextView gateTextView = (TextView) legBlock.findViewById(ViewIds.leg_gate);
		// A null or empty gate shows "-"; the terminal below follows the same rule.
		gateTextView.setText((gate != null && gate.length() > 0) ? gate : "-");

		// Terminal
		TextView terminalTextView = (TextView) legBlock.findViewById(ViewIds.leg_terminal);
		terminalTextView.setText((terminal != null && terminal.length() > 0) ? terminal : "-");

	}

	@Override
	protected final ListenableTask createTask(Object data) {
		Bundle bundle = getIntent().getExtras();
		// These extras match those put by FlightStatusActivity.onListItemClick.
		String id = bundle.getString("flightId");
		String airlineCode = bundle.getString("airlineCode");
		String destCode = bundle.getString ("dAirportCode");
		String origCode = bundle.getString ("oAirportCode");

		// Origin is passed before destination, the reverse of the order in which the codes were
		// read.
		FlightByIdQuery query = new FlightByIdQuery(this, id, airlineCode, origCode, destCode);
		return new ListenableTask(new CldQuery(this, query), null);
	}

	@Override
	protected final void consumeResult(Object data) {
		flight = (Flight)data;
		// The layout is inflated again before rendering the fetched flight into the fresh views.
		setContentView(LayoutIds.flight_details);
		showFlightStatus(flight);
	}
	
}
