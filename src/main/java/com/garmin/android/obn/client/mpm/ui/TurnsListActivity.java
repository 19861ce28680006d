/*
 * Lists the upcoming maneuvers of the running route and keeps the list in step with the navigation
 * service. onCreate registers the activity as a NavListener and onDestroy removes it again.
 * onCreate then either fills a ManeuverListAdapter with the current route or shows a status text
 * in the empty view. Location updates refresh the adapter, and a new route replaces its contents
 * and installs the adapter if none was set. Each new maneuver drops the first entry, and the other
 * callbacks do nothing.
 */
package com.garmin.android.obn.client.mpm.ui;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.GarminListActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.nav.NavListener;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.service.nav.Route;

/**
 * This class displays the Turns List Page with upcoming maneuvers.
 */
public class TurnsListActivity extends GarminListActivity implements NavListener {

    /**
     * Read from the full_list extra, defaulting to false, and passed to the adapter.
     */
    private boolean fullList;

    private NavServiceConnection navigationSession;

    private ManeuverListAdapter routeListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this call comes
        // before super.onCreate.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        navigationSession = GarminMobileApplication.getNavigation();

        fullList = getIntent().getBooleanExtra("full_list", false);

        // finish only schedules the close; the rest of onCreate still runs, so the listener and
        // the adapter below are set up either way.
        if (!navigationSession.isNavigating()) {
            finish();
        }

        // The empty view stays hidden until the state check below decides what to show.
        getListView().getEmptyView().setVisibility(View.GONE);

        // recalculate on a fresh start only, not when the state is restored
        if (navigationSession.isNavigating() &&
                !navigationSession.isRerouting() &&
                !navigationSession.isWalking() &&
                savedInstanceState == null
        ) {
            navigationSession.recalculate();
        }

        routeListAdapter = new ManeuverListAdapter(this, navigationSession, fullList);

        navigationSession.addNavListener(this);
        NavState state = navigationSession.getState();
        // Only these two states have a route to list. For example, WAITING_FOR_REROUTE takes the
        // else branch and shows the recalculating text.
        if (state == NavState.EN_ROUTE || state == NavState.NOT_STARTED) {
            Route route = navigationSession.getRoute();
            routeListAdapter.setRoute(route);
            setListAdapter(routeListAdapter);
            getListView().getEmptyView().setVisibility(View.GONE);
        } else {
            TextView itemHouse = (TextView) getListView().getEmptyView();
            switch (state) {
                case WAITING_FOR_GPS:
                case WAITING_FOR_GPS_TO_ROUTE:
                    itemHouse.setText(StringIds.waiting_for_gps);
                    break;

                case WAITING_FOR_REROUTE:
                    itemHouse.setText(StringIds.recalculating_route);
                    break;

                default:
                    itemHouse.setText(StringIds.no_route);
                    break;
            }

            // With no adapter the list is empty, which lets the status text in the empty view
            // show; onRouteChanged installs the adapter later.
            setListAdapter(null);
            itemHouse.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        navigationSession.removeNavListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing in this class reads this value back; the recalculation check in onCreate looks
        // only at whether a saved bundle exists.
        outState.putBoolean("playedSound", true);
    }

    @Override
    public final void onNavLocationChanged(Location location) {
        this.routeListAdapter.refresh();
    }

    @Override
    public final void onRouteChanged(Route route) {
        routeListAdapter.setRoute(route);
        if (getListAdapter() == null) {
            setListAdapter(routeListAdapter);
        }
    }

    @Override
    public final void onNewManeuver(int maneuverIndex) {
        // Every new maneuver drops the first one in the list, whatever its index is.
        this.routeListAdapter.removeFirstManeuver();
    }

    @Override
    public final void onLegChanged(int legIndex) {
    }

    @Override
    public final void onGuidanceError(int errorCode) {
    }

    @Override
    public final void onRerouteStarted() {
    }

    @Override
    public final void onManeuverPassed(int maneuverIndex) {
    }

    @Override
    public final void onManeuverAnnounced(int maneuverIndex) {
    }

    @Override
    public final void onPlaceChanged(Place place) {
    }

    @Override
    public final void onDestinationReached() {
    }

    @Override
    public final void onNavStarted() {
    }

    @Override
    public final void onOffRoute() {
    }

    @Override
    public final void onOnRoute() {
    }
}
