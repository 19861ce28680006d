/*
 * Keeps traffic incidents for the current route and refreshes them periodically. setRoute stores
 * the route, clears the results and posts a search. handleMessage runs on the main looper and
 * starts run on a new thread, which queries traffic and saves the results under the object lock if
 * the route is unchanged. It then posts a layer update that notifies the listener and schedules
 * the next search while a listener is set.
 */
package com.garmin.android.obn.client.mpm.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garmin.android.obn.client.apps.traffic.TrafficRouteRequest;
import com.garmin.android.obn.client.apps.traffic.TrafficSummary;
import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.service.nav.Route;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class TrafficAlongRoute implements Handler.Callback, PlaceSource, Runnable {

	/**
	 * Incidents for the current route.
	 */
	private List results;

	/**
	 * Total delay for the current route.
	 */
	private int totalDelay;

	/**
	 * Incident count for the current route.
	 */
	private int incidentCount;

	/**
	 * The route to check for incidents.
	 */
	private Route route;

	/**
	 * Mode passed with the traffic request.
	 */
	private int mode;

	// context used outside the UI thread
	private final Context context;

	// handler used to trigger updates
	private final Handler handler;

	// map layer listener
	private final AtomicReference listener;

	/**
	 * After a successful query the next search is 300000 ms (five minutes) away; after a failed
	 * one it is retried in 60000 ms (one minute).
	 */
	private static long refreshDelayMs = 300000L;
	private static long retryDelayMs = 60000L;

	public TrafficAlongRoute(Context context) {
		this.context = context;
		// Built on the main looper, so listener notifications and search-thread starts both come
		// from handleMessage on the main thread.
		handler = new Handler(context.getMainLooper(), this);
		listener = new AtomicReference();
	}

	public final void setListener(PlaceSourceListener listener) {
		this.listener.set(listener);
		// Clearing the listener cancels a pending search, and run skips rescheduling while the
		// listener is null, so the refresh cycle stops.
		if (listener == null) {
			handler.removeMessages(HANDLER_SEARCH_START);
		}
	}

	/**
	 * Assigns the route to check for incidents on. Can be null.
	 */
	public final synchronized void setRoute(Route route, int mode) {
		this.route = route;
		this.mode = mode;
		// Old results are cleared and a layer update is posted at once, so the map drops the
		// previous route's incidents before the new search finishes.
		results = null;
		totalDelay = 0;
		incidentCount = 0;
		handler.sendEmptyMessage(HANDLER_LAYER_UPDATED);

		// A pending search for the old route is removed before the immediate new one is posted; a
		// null route only clears the state.
		handler.removeMessages(HANDLER_SEARCH_START);
		if (route != null) {
			// no delay for first search
			handler.sendEmptyMessage(HANDLER_SEARCH_START);
		}
	}

	public final synchronized void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * All items collected thread-safe.
	 */
	public final synchronized void copyResults(List out) {
		if (results != null) {
			out.addAll(results);
		}
	}

	public final synchronized boolean hasResults() {
		return results != null && results.size() > 0;
	}

	/**
	 * Total delay found thread-safe.
	 */
	public final synchronized int getDelay() {
		return totalDelay;
	}

	/**
	 * Incident count found thread-safe.
	 */
	public final synchronized int getIncidents() {
		return incidentCount;
	}

	@Override
	public final void run() {
		Route searchRoute;
		int searchMode;
		// Route and mode are copied under the lock so the slow query runs without holding it.
		synchronized (this) {
			searchRoute = route;
			searchMode = mode;
		}

		final TrafficRouteRequest query =
				new TrafficRouteRequest(context, searchRoute, searchMode);
		final CldQuery trafficSearch = new CldQuery(context, query);
		try {
			final TrafficSummary summary = (TrafficSummary)trafficSearch.executeDefault();
			final long delay;
			synchronized (this) {
				// Routes are compared by reference: if setRoute ran during the query, the answer
				// belongs to an older route and is dropped without rescheduling, since setRoute
				// posts its own search for a non-null route.
				if (searchRoute != route) {
					return;
				}
				// save the results
				results = summary.items;
				totalDelay = summary.cost;
				incidentCount = summary.maxImpact;
				handler.sendEmptyMessage(HANDLER_LAYER_UPDATED);
				delay = refreshDelayMs;
			}
			synchronized (this) {
				if (searchRoute != route) {
					return;
				}
			}
			if (listener.get() != null) {
				handler.sendEmptyMessageDelayed(HANDLER_SEARCH_START, delay);
			}
		} catch (QueryException gox) {
			Log.e("TrfAlongRoute", "Unable to download traffic along route", gox);

			// On failure the previous results stay in place, and the retry uses the shorter delay.
			final long delay = retryDelayMs;
			synchronized (this) {
				if (searchRoute != route) {
					return;
				}
			}
			if (listener.get() != null) {
				handler.sendEmptyMessageDelayed(HANDLER_SEARCH_START, delay);
			}
			return;
		}

	}

	@Override
	public final boolean handleMessage(Message msg) {
		boolean b;
		switch (msg.what) {
		case HANDLER_LAYER_UPDATED: {
			final PlaceSourceListener l = (PlaceSourceListener)listener.get();
			if (l != null) {
				l.onSourceChanged(this);
			}
		}
			b = true;
			break;
		case HANDLER_SEARCH_START:
			new Thread(this).start();
			b = true;
			break;
		default:
			b = false;
		}
		return b;
	}

	private static final int HANDLER_LAYER_UPDATED = 3;
	private static final int HANDLER_SEARCH_START = 4;

}
