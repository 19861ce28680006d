/*
 * Queries flights for the airport or airports carried in the intent and lists either airlines or
 * flights grouped by day. If the intent already carries a flight list, sent when an airline was
 * picked, onRestoreState shows it directly. Otherwise createTask chooses a route, arrivals or
 * departures query starting four hours before startTime, and consumeResult decides which list to
 * show. Picking an airline opens this activity or TimeWindowFlightQueryActivity again with the
 * same airports; picking a flight opens FlightDetailsActivity.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.AsyncListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.CompositeAdapter;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Use given airports to do flight information query. At least one airport should be given within the intent. Displays
 * airlines or flights.
 * 
 */
public class FlightQueryActivity extends AsyncListActivity {

	/**
	 * Read from the extras in onRestoreState; Bundle.getLong gives 0 when the key is absent. It
	 * anchors every query window and is forwarded on airline clicks.
	 */
	private long startTime;
	/**
	 * Null until consumeResult runs; airline clicks read it to decide whether flights are already
	 * grouped.
	 */
	private FlightSearchResult result;

    public FlightQueryActivity() {
        super(true);
        setErrorHandler(new GarminOnlineErrorDialogFactory());
        setErrorCancelable(true);
    }

	@Override
	protected final void onRestoreState(Bundle state, TaskStatus task) {
		super.onRestoreState(state, task);
		
		Intent intent = getIntent();

		// Requires non-null extras, otherwise this call throws.
		startTime = intent.getExtras().getLong ("startTime");
		ArrayList<Flight> flights = intent.getParcelableArrayListExtra("flights");
		if (flights != null) {
			// When flights are passed in, an airline extra is also required, since its name
			// becomes the title.
			Airline airline = intent.getParcelableExtra("airline");
			setTitle (airline.name);
			setFinishOnCancel (false);
			setListAdapter(buildAdapter (flights));
		} else {
			setTitle ("");
		}
	}

	/**
	 * Groups consecutive flights whose formatted day matches into one section. For example,
	 * flights on Mon, Mon and Tue give two sections of 2 and 1; if the same day appears again
	 * later, it gets a second section.
	 */
	private ListAdapter buildAdapter(List<Flight> flights) {
		CompositeAdapter adapter = new CompositeAdapter(this, LayoutIds.flight_day_section);

		// Formats the full weekday, month name and day of month in the default locale; this string
		// is both the grouping key and the section header.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMMM d");
		List<Flight> dayOfFlights = new ArrayList<Flight>();
		// Starting from "" makes the first flight always begin a new run, and the size check keeps
		// an empty run from becoming a section.
		String day = "";
		// A single Date is reused and reset for each flight.
		Date currentDay = new Date ();
		// Assumes list of flights is ordered by date
		for(Flight flight : flights) {
			if (flight.listByDeparture) {
				currentDay.setTime (flight.listDepartureTime);
			} else {
				currentDay.setTime (flight.listArrivalTime);
			}

			String flightDay = sdf.format (currentDay);
			if (!flightDay.equals (day)) {
				if (dayOfFlights.size() > 0) {
					adapter.addSection (day, new FlightArrayAdapter (this, dayOfFlights, LayoutIds.flight_list_item));
					dayOfFlights = new ArrayList<Flight>();
				}
				day = flightDay;
			}
			dayOfFlights.add(flight);
		}

		// Flushes the last run; an empty input yields an adapter with no sections.
		if (dayOfFlights.size() > 0) {
			adapter.addSection (day, new FlightArrayAdapter (this, dayOfFlights, LayoutIds.flight_list_item));
		}

		return adapter;
	}

	@Override
	protected final void onListItemClick(ListView l, View v, int position) {
		// Listview contains a list of either flights or airlines
		Object selectedObj = l.getItemAtPosition(position);
		if (selectedObj instanceof Airline) {
			Airline airline = (Airline) selectedObj;
			Intent currIntent = getIntent();
			Intent intent;
			// When the result already grouped flights by airline, that airline's list is passed
			// straight on and no new query is made; the cast to ArrayList is required by
			// putParcelableArrayListExtra.
			if (result.hasFlightsByAirline()) {
				intent = new Intent(this, FlightQueryActivity.class);
				intent.putParcelableArrayListExtra("flights", (ArrayList<Flight>)result.getFlightsByAirline().get(airline));
			} else {
				// An unknown count (-1) or more than 10 flights leads to the time-window screen;
				// for example, a count of 8 opens another FlightQueryActivity for that airline.
				if (airline.flightCount == -1 || airline.flightCount > 10) {
					intent = new Intent(this, TimeWindowFlightQueryActivity.class);
				} else {
					intent = new Intent(this, FlightQueryActivity.class);
				}
				// The airports and startTime are copied so that the next activity queries the same
				// route restricted to the chosen airline.
				if (AirportIntents.hasDestinationAirport(currIntent)) {
					AirportIntents.setDestinationAirport(intent, 
							AirportIntents.getDestinationAirport(currIntent));
				}
				if (AirportIntents.hasOriginAirport(currIntent)) {
					AirportIntents.setOriginAirport(intent,
							AirportIntents.getOriginAirport(currIntent));
				}
				intent.putExtra ("startTime", startTime);
			}
			intent.putExtra ("airline", airline);
			startActivity(intent);
		} else if (selectedObj instanceof Flight) {
			Intent intent = new Intent(this, FlightDetailsActivity.class);
			intent.putExtra("flight", (Flight) selectedObj);
			startActivity(intent);
		}
	}

	@Override
	protected final ListenableTask createTask(Object data) {
		Intent intent = getIntent();
		Airline airline = intent.getParcelableExtra("airline");
		String airlineCode = (airline != null ? airline.code : null);

		boolean hasOriginAirport = AirportIntents.hasOriginAirport(intent);
		boolean hasDestAirport = AirportIntents.hasDestinationAirport(intent);

		// The route branch needs an origin plus either a destination place or a D_AIRPORTCODE_KEY
		// extra with only a destination code.
		if (hasOriginAirport && (hasDestAirport || (intent.getExtras() != null && intent.getExtras().containsKey ("D_AIRPORTCODE_KEY")))) {
			// Origin to destination
			Place oAirport = AirportIntents.getOriginAirport(intent);
			Place dAirport = AirportIntents.getDestinationAirport(intent);
			FlightQuery query = null;
			if (dAirport != null) {
				// 4 * 3600 * 1000 = 14,400,000 ms, so the window opens four hours before
				// startTime; the same offset and 28 are used by every query here.
				query = FlightQuery.byRouteToPlace(this, oAirport, dAirport, airlineCode, startTime - 4 * 3600 * 1000, 28);
				return new ListenableTask(new CldQuery(this, query), null);
			} else {
				String dAirportCode = null;
				if (intent.getExtras() != null) {
					dAirportCode = intent.getExtras().getString ("D_AIRPORTCODE_KEY");
				}
				// With only a destination code and no Place, FlightQueryFactory builds the task
				// itself.
				return FlightQueryFactory.createFlightQuery(this, oAirport, dAirportCode, airlineCode, startTime - 4 * 3600 * 1000, 28);
			}
		}

		FlightQuery query = null;
		if (hasDestAirport) {
			Place dAirport = AirportIntents.getDestinationAirport(intent);
			query = FlightQuery.arrivals(this, dAirport, airlineCode, startTime - 4 * 3600 * 1000, 28);
			return new ListenableTask(new CldQuery(this, query), null);
		} else if (hasOriginAirport) {
			Place oAirport = AirportIntents.getOriginAirport(intent);
			query = FlightQuery.departures(this, oAirport, airlineCode, startTime - 4 * 3600 * 1000, 28);
			return new ListenableTask(new CldQuery(this, query), null);
		} else {
			// Reached when the intent has neither airport, which goes against the class contract.
			throw new IllegalArgumentException("No airports attached.");
		}
	}

	@Override
	protected final void consumeResult(Object data) {
		result = (FlightSearchResult) data;
		// Checks run in this order: an airline list first, then a flat flight list, then flights
		// grouped by airline.
		if (result.hasAirlines()) {
			if (AirportIntents.hasDestinationAirport(getIntent()))
				setTitle(StringIds.airlines_to_destination);
			else
				setTitle(StringIds.airlines_from_origin);
			setListAdapter(new AirlineArrayAdapter(this, result.getAirlines()));
		} else if (result.hasFlights()) {
			// The title comes from the first flight's airline, assuming a flat list belongs to one
			// airline.
			setTitle (((Flight) result.getFlights().get(0)).airline.name);
			setListAdapter(buildAdapter (result.getFlights()));
		} else if (result.hasFlightsByAirline()) {
			Map<Airline, List<Flight>> flightsByAirline = result.getFlightsByAirline();
			// With a single airline there is nothing to choose, so its flights are listed
			// directly.
			if (flightsByAirline.size() == 1) {
				Airline airline = flightsByAirline.keySet().iterator().next();
				setTitle (airline.name);
				setListAdapter(buildAdapter (flightsByAirline.get (airline)));
			} else {
				if (AirportIntents.hasDestinationAirport(getIntent()))
					setTitle(StringIds.airlines_to_destination);
				else
					setTitle(StringIds.airlines_from_origin);
				setListAdapter(new AirlineArrayAdapter(this, new ArrayList<Airline>(result.getFlightsByAirline().keySet())));
			}
		} else {
			// When nothing matched, only the empty view's text changes.
			TextView emptyView = (TextView) getListView().getEmptyView();
			emptyView.setText(StringIds.no_flights_found);
		}
	}

}
