/*
 * Shows an airline's flights for one time window at a time and lets the user step between windows
 * with a pivot control. Each window's flights come from a FlightQuery run as a serial task in LIFO
 * order; results are cached per window start time in resultsByTime, and each window's load state
 * is kept in statusByTime. Only statusByTime is passed on across configuration changes through
 * getRetainedExtra, so a window marked loaded without a cached result is queried again. Selecting
 * a window, receiving a result and retrying a failed request all go through refreshTimeWindow,
 * which either shows the cached flights, shows the loading message or starts a new query.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.ExecutionOrder;
import com.garmin.android.obn.client.app.SerialTasksListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.widget.CenterButtonCallback;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;
import com.garmin.android.obn.client.widget.GPivot;
import com.garmin.android.obn.client.widget.SpinnerModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TimeWindowFlightQueryActivity extends
                SerialTasksListActivity implements CenterButtonCallback {
    /**
     * Delivers the finished list of results to onTasksComplete.
     */
    @Override protected final void
    consumeResult(Object r) { onTasksComplete((List<FlightSearchResult>)r); }

    /**
     * Caches each result as soon as it arrives and always accepts it.
     */
    @Override protected final boolean
    isResultValid(Object r) { return addFlightResult((FlightSearchResult)r); }
    
    /**
     * A time value / navigation model.
     */
    private SpinnerModel timeWindow;

    /**
     * The time window navigation inputs.
     */
    private GPivot pivot;

    /**
     * Cache of query results to reduce repeated queries to the server.
     */
    private HashMap resultsByTime = new HashMap();

    /**
     * Load status by time window; retained across configuration changes to
     * reduce repeated queries.
     */
    private HashMap statusByTime = new HashMap();

    /**
     * Start of the first window, read from the launching intent; 0 if the extra is absent.
     */
    private long startTime;

    private Place originPlace;
    private Place destinationPlace;
    private Airline airline;

    /**
     * Request counter used to encode request tags.
     */
    private int requestCounter;

    /**
     * Request tags to time associations.
     */
    private SparseArray requestTimes = new SparseArray();

    /**
     * LIFO order is handed to the task list, and online errors are shown through
     * GarminOnlineErrorDialogFactory.
     */
    public TimeWindowFlightQueryActivity() {
        super(ExecutionOrder.LIFO);
        setErrorHandler(new GarminOnlineErrorDialogFactory());
    }

    @Override protected final void
    onRestoreState(Bundle state, TaskStatus ts) {
        super.onRestoreState(state, ts);
        
        Object[] extras = (Object[])super.getExtraState();
        if (extras != null) {
            // Index 1 is statusByTime, matching the array built in getRetainedExtra.
            statusByTime = (HashMap)extras[1];
        } else {
            statusByTime = new HashMap();
        }

        // Get query parameters.
        Intent intent = getIntent();
        // The launching intent must carry extras with an "airline" parcelable, because
        // airline.name is read right away for the title.
        Bundle extras2 = intent.getExtras();
        startTime = extras2.getLong("startTime", 0);
        originPlace = AirportIntents.getOriginAirport(intent);
        destinationPlace = AirportIntents.getDestinationAirport(intent);
        airline = (Airline) extras2.getParcelable("airline");

        setTitle(airline.name);
        setContentView(LayoutIds.time_window_flight_query);

        pivot = (GPivot) findViewById(ViewIds.time_window_pivot);
        pivot.setCenterListener(this);

        timeWindow = new TimeWindowNavigator(this, startTime);
        if (state != null) {
            // A saved "currentTime" restores the window the user was viewing; otherwise the
            // navigator starts at startTime.
            timeWindow.setValue(Long.valueOf(state.getLong("currentTime", startTime)));
        }
        pivot.setModel(timeWindow);

        // Only a fresh task list triggers the first query here; a restored one whose tasks already
        // started does not enqueue again.
        if (ts == TaskStatus.NOT_STARTED) {
            startFlightQuery(startTime);
        }
    }

    @Override
    protected final void onTasksComplete(List results) {
        Iterator i = results.iterator();
        while (i.hasNext()) {
            FlightSearchResult result = (FlightSearchResult)i.next();
            // Each result is filed under its own start time, so results for windows other than the
            // current one are cached too.
            long time = result.getStartTime();
            // The activity's lock guards both maps, which startFlightQuery, shouldRetry and
            // refreshTimeWindow also read and change under it.
            synchronized (this) {
                resultsByTime.put(time, result);
                statusByTime.put(time, STATUS_LOADED);
            }
        }
        refreshTimeWindow(((Long) timeWindow.getValue()).longValue());
    }

    private boolean addFlightResult(FlightSearchResult result) {
        long time = result.getStartTime();
        synchronized (this) {
            resultsByTime.put(time, result);
            statusByTime.put(time, STATUS_LOADED);
        }
        refreshTimeWindow(((Long) timeWindow.getValue()).longValue());
        return true;
    }
    
    /**
     * Looks up the window time recorded for the failed request's tag. If that window is still on
     * screen it is queried again; otherwise its status is removed so revisiting it starts a fresh
     * query, and startTask(false) is called. Always reports true.
     */
    @Override protected final boolean
    shouldRetry(int requestTag) {
        synchronized (this) {
            long time = ((Long)requestTimes.get(requestTag)).longValue();
            if (time == ((Long) timeWindow.getValue()).longValue()) {
                startFlightQuery(time);
            } else {
                statusByTime.remove(time);
                startTask(false);
            }
        }
        return true;
    }

    @Override
    public void onCenterButtonClick(View view) {
    }

    @Override
    public final void onValueSelected(Object value) {
        // The pivot hands back the selected window start as a Long.
        refreshTimeWindow(((Long) value).longValue());
    }
    
    /**
     * Chooses the query from the airports in the intent: both gives a route query, only origin
     * gives departures, only destination gives arrivals, and neither throws. The request is tagged
     * with the next counter value, mapped to its start time and marked loading before it is
     * enqueued.
     */
    private void startFlightQuery(long startTime) {
        FlightQuery query;
        if (originPlace != null && destinationPlace != null) {
            query = FlightQuery.byRouteToPlace(this, originPlace,
                            destinationPlace, airline.code, startTime, 4);
        } else if (originPlace != null) {
            query = FlightQuery.departures(this, originPlace,
                            airline.code, startTime, 4);
        } else if (destinationPlace != null) {
            query = FlightQuery.arrivals(this, destinationPlace,
                            airline.code, startTime, 4);
        } else {
            throw new IllegalArgumentException("Missing airports.");
        }

        int requestTag;
        synchronized (this) {
            // Tags count up from 0, e.g. the first request gets tag 0 and the second gets tag 1,
            // which shouldRetry uses to find each request's window.
            requestTag = requestCounter++;
            statusByTime.put(startTime, STATUS_LOADING);
            requestTimes.put(requestTag, startTime);
        }
        showMessage(STATUS_LOADING);
        enqueueTask(new CldQuery(this, query), requestTag);
    }

    /** Flight status: null is equivalence to not downloaded */
    static final Integer STATUS_LOADING = Integer.valueOf(0);
    static final Integer STATUS_LOADED = Integer.valueOf(1);
    static final Integer STATUS_IO_ERROR = Integer.valueOf(2);

    /**
     * A null status means nothing is cached or pending, so a query starts; a loading status only
     * shows the loading message, because a query is already queued; a loaded status shows the
     * cached flights or the no-flights text.
     */
    private void refreshTimeWindow(long startTime) {
        Integer status;
        FlightSearchResult cachedResult;
        synchronized (this) {
            status = (Integer)statusByTime.get(startTime);
            cachedResult = (FlightSearchResult)resultsByTime.get(startTime);
            if (cachedResult == null && STATUS_LOADED.equals(status)) {
                // Results are not retained across configuration changes; query again.
                status = null;
            }
        }

        // Show flight results.
        TextView emptyView = (TextView)getCurrentTask().getEmptyView();
        if (status == null || status.intValue() == STATUS_LOADING.intValue()) {
            showMessage(STATUS_LOADING);
            setListAdapter(null);
            emptyView.setText("");

            // Trigger flight query.
            if (status == null) {
                startFlightQuery(startTime);
            }
        } else if (status.intValue() == STATUS_LOADED.intValue()) {
            showMessage(STATUS_IO_ERROR);
            FlightSearchResult result = cachedResult;
            // A result with no flights clears the adapter and fills the empty view with the
            // no-flights message.
            if (result.hasFlights()) {
                emptyView.setText("");
                setListAdapter(new FlightArrayAdapter(this,
                                result.getFlights(), LayoutIds.flight_list_item));
            } else {
                setListAdapter(null);
                emptyView.setText(StringIds.no_flights_found);
            }
        }
    }

    @Override protected final void
    onListItemClick(ListView l, int position) {
        // Start a details activity for flights but not "no flights found"
        // messages.
        Object o = l.getItemAtPosition(position);
        // Only Flight items open the details screen, and the flight is passed as the "flight"
        // extra.
        if (o instanceof Flight) {
            Intent intent = new Intent(this, FlightDetailsActivity.class);
            intent.putExtra("flight", (Flight)o);
            startActivity(intent);
        }
    }

    @Override protected void
    onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selected window so onRestoreState can reopen it.
        outState.putLong("currentTime", ((Long)timeWindow.getValue()).longValue());
    }
    
    @Override protected final Object
    getRetainedExtra() {
        // Index 0 holds the superclass's retained data and index 1 holds statusByTime;
        // onRestoreState and getExtraState depend on this order.
        return new Object[] {
                super.getRetainedExtra(),
                statusByTime
        };
    }

    @Override protected final Object
    getExtraState() {
        // Returns only index 0, so callers of this override see just the superclass's part of the
        // retained pair.
        Object[] extras = (Object[])super.getExtraState();
        return (extras != null) ? extras[0] : null;
    }
    
}
