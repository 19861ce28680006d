package com.garmin.android.obn.client.apps.flightstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.app.AsyncListActivity;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Flight status screens against the online stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FlightStatusTest {
    @Rule
    public Online online = new Online();

    private static <T extends AbstractAsyncTaskActivity> T open(Class<T> type, Intent intent) throws Exception {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Online.await(screen);
        return screen;
    }

    /** The flights (not day headers) a flight list shows. */
    private static List<Flight> flights(ListAdapter adapter) {
        List<Flight> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Flight) {
                out.add((Flight) adapter.getItem(i));
            }
        }
        return out;
    }

    /** The route line of the row showing item. */
    private static String route(AsyncListActivity screen, Object item) {
        ListAdapter list = screen.getListAdapter();
        int i = 0;
        while (list.getItem(i) != item) {
            i++;
        }
        return ((TextView) list.getView(i, null, screen.getListView()).findViewById(ViewIds.flight_route)).getText().toString();
    }

    private static Intent nextStarted(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Intent fromMci(Class<?> type) {
        Place mci = new Place(PlaceType.COORDINATE, 39.2976, -94.7139);
        mci.getExtras().putString("AIRPORT_CODE_KEY", "MCI");
        Intent intent = new Intent().setClassName("com.garmin.android.obn.client", type.getName());
        AirportIntents.setOriginAirport(intent, mci);
        return intent;
    }

    @Test
    public void nearbyAirportDeparturesLeadToDetailsKeptAsRecentFlight() throws Exception {
        Intent start = new Intent();
        new Place(PlaceType.COORDINATE, 38.8814, -94.8191).putInto(start);
        AirportQueryActivity airports = open(AirportQueryActivity.class, start);
        ListAdapter list = airports.getListAdapter();
        assertEquals(3, list.getCount());
        int mci = 0;
        while (!"MCI".equals(AirportIntents.getAirportCode((Place) list.getItem(mci)))) {
            mci++;
        }
        airports.getListView().performItemClick(null, mci, mci);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        FlightQueryActivity airlines = open(FlightQueryActivity.class, nextStarted(airports));
        assertEquals(3, airlines.getListAdapter().getCount());
        airlines.getListView().performItemClick(null, 0, 0);
        FlightQueryActivity departures = open(FlightQueryActivity.class, nextStarted(airlines));
        List<Flight> found = flights(departures.getListAdapter());
        assertTrue(found.size() > 0);
        for (Flight flight : found) {
            assertEquals("MCI", AirportIntents.getAirportCode(flight.origin));
        }
        // the latest departure: an earlier one may have landed over two hours ago, and such a recent flight expires at once
        Flight latest = found.get(0);
        for (Flight flight : found) {
            latest = flight.scheduledDeparture > latest.scheduledDeparture ? flight : latest;
        }
        String to = AirportIntents.getCityName(latest.destination);
        assertEquals("To " + to, route(departures, latest));
        open(FlightDetailsActivity.class, new Intent().putExtra("flight", latest));

        FlightStatusActivity recent = open(FlightStatusActivity.class, new Intent());
        assertEquals(1, recent.getListAdapter().getCount());
        assertEquals("Kansas City to " + to, route(recent, recent.getListAdapter().getItem(0)));
        assertEquals(latest.flightId, ((Object[]) recent.getListAdapter().getItem(0))[0]);
    }

    @Test
    public void manyDeparturesListAirlinesWhoseWindowsArePagedThrough() throws Exception {
        Place mkc = new Place(PlaceType.COORDINATE, 39.1232, -94.5928);
        mkc.getExtras().putString("AIRPORT_CODE_KEY", "MKC");
        Intent intent = new Intent().putExtra("startTime", System.currentTimeMillis());
        AirportIntents.setOriginAirport(intent, mkc);
        FlightQueryActivity airlines = open(FlightQueryActivity.class, intent);
        Airline shuttle = (Airline) airlines.getListAdapter().getItem(0);
        assertEquals("River Shuttle", shuttle.name);
        assertEquals(14, shuttle.flightCount); // one every 2 h in the 28 h asked
        airlines.getListView().performItemClick(null, 0, 0);
        TimeWindowFlightQueryActivity window = Robolectric.buildActivity(TimeWindowFlightQueryActivity.class,
                nextStarted(airlines)).setup().get();
        ListView list = window.getCurrentTask();
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getCount()); // the first 4 h
        assertEquals("River Shuttle", ((Flight) list.getAdapter().getItem(0)).airline.name);
    }

    @Test
    public void recentFlightExpiresTwoHoursAfterArrival() throws Exception {
        AbstractAsyncTaskActivity any = open(FlightStatusActivity.class, new Intent());
        long now = System.currentTimeMillis();
        for (long arrival : new long[] { now - 3 * 3600000L, now - 3600000L }) {
            ContentValues values = new ContentValues();
            for (String column : new String[] { "flight_number", "ocity", "dcity", "oairport_code", "dairport_code",
                    "airline_code", "airline_name" }) {
                values.put(column, "x");
            }
            values.put("flight_id", "id" + arrival);
            values.put("sch_depart_time", arrival - 3600000L);
            values.put("sch_arrive_time", arrival);
            values.put("expiration_date", arrival + 7200000L);
            any.getContentResolver().insert(RecentFlightsContentProvider.CONTENT_URI, values);
        }
        FlightStatusActivity recent = open(FlightStatusActivity.class, new Intent());
        assertEquals(1, recent.getListAdapter().getCount());
        assertEquals("id" + (now - 3600000L), ((Object[]) recent.getListAdapter().getItem(0))[0]);
    }

    @Test
    public void flightNumberSearchFindsThatFlight() throws Exception {
        FlightByNumberQueryActivity screen = open(FlightByNumberQueryActivity.class, fromMci(FlightByNumberQueryActivity.class));
        ((TextView) screen.findViewById(ViewIds.search_field)).setText("2211");
        screen.findViewById(ViewIds.search_button).performClick();
        Online.await(screen);
        List<Flight> found = flights(screen.getListAdapter());
        assertTrue(found.size() > 0);
        for (Flight flight : found) {
            assertEquals("2211", flight.flightNumber);
        }
    }

    @Test
    public void departuresByAirportCodeListFlightsToThatAirport() throws Exception {
        Activity screen = Robolectric.buildActivity(DeparturesByAirportCodeActivity.class,
                fromMci(DeparturesByAirportCodeActivity.class)).setup().get();
        ((TextView) screen.findViewById(ViewIds.search_field)).setText(" den ");
        screen.findViewById(ViewIds.search_button).performClick();
        FlightQueryActivity flights = open(FlightQueryActivity.class, nextStarted(screen));
        List<Flight> found = flights(flights.getListAdapter());
        assertTrue(found.size() > 0);
        for (Flight flight : found) {
            assertEquals("DEN", AirportIntents.getAirportCode(flight.destination));
        }
    }
}
