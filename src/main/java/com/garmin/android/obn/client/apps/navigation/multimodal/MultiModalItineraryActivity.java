/*
 * Lists the current route's itinerary items in a GroupListView and registers itself as a
 * NavListener on the application's navigation connection. The list is filled only when
 * onRouteChanged delivers a route. That callback picks the selected item and maneuver, builds or
 * restores per-item expansion flags, and hands both to the ItineraryAdapter, which is attached to
 * the list once. With the "tracking_mode" extra set, onNewManeuver moves the selection to the
 * current leg's boarding point and expands that item. Expansion flags survive recreation through
 * the saved-instance bundle.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.nav.NavListener;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.service.nav.Offset;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.widget.GroupListView;

public class MultiModalItineraryActivity extends GarminActivity implements NavListener
{

    private GroupListView itineraryList;
    private ItineraryAdapter itineraryAdapter;
    private NavServiceConnection navigationSession;
    /**
     * Flags restored from the saved bundle; onRouteChanged uses them only when their length
     * matches the route's item count.
     */
    private boolean[] expandedState;
    /**
     * Set by onRouteChanged and read by onNewManeuver to find the boarding point.
     */
    private Route route;
    private boolean trackingMode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before setContentView because Android rejects window
        // features requested after content is set.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.multimodal_itinerary);
        this.itineraryList = (GroupListView)findViewById(ViewIds.itinerary_list);

        // adapter backing the itinerary list
        this.itineraryAdapter = new ItineraryAdapter(this, PreferenceManager.getDefaultSharedPreferences(this).getBoolean("mm_times", false));

        // finish() only schedules the activity's end, so the setup below still runs, including
        // listener registration.
        this.navigationSession = GarminMobileApplication.getNavigation();
        if (!this.navigationSession.isNavigating())
        {
            this.finish();
        }

        Intent intent = this.getIntent();
        this.trackingMode = intent.getBooleanExtra("tracking_mode", false);

        if (savedInstanceState != null)
        {
            // Null when the bundle lacks the key; the route callback then builds fresh flags.
            this.expandedState = savedInstanceState.getBooleanArray("com.garmin.android.apps.navigation.multimodal.mItemExpansionState");
        }

        this.navigationSession = GarminMobileApplication.getNavigation();
        // Registration here is paired with removal in onDestroy so callbacks stop reaching a
        // destroyed activity.
        this.navigationSession.addNavListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the adapter's current flags rather than the restored field, so expansions changed
        // since creation are kept.
        outState.putBooleanArray("com.garmin.android.apps.navigation.multimodal.mItemExpansionState", this.itineraryAdapter.getCheckedStates());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        this.navigationSession.removeNavListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(MenuIds.multimodal_itinerary, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        boolean rv = false;
        // The start-navigation entry calls replayManeuver and consumes the event; every other item
        // goes to the superclass.
        if (item.getItemId() == ViewIds.menu_start_navigation)
        {
            this.navigationSession.replayManeuver();
            rv = true;
        }
        else
        {
            rv = super.onMenuItemSelected(featureId, item);
        }

        return rv;
    }

    // NavListener Methods

    @Override
    public final void onNavStarted()
    {
    }

    @Override
    public final void onLegChanged(int legIndex)
    {
    }

    @Override
    public final void onGuidanceError(int errorCode)
    {
    }

    @Override
    public final void onRerouteStarted()
    {
    }

    @Override
    public final void onNavLocationChanged(Location l)
    {
    }

    @Override
    public final void onManeuverPassed(int maneuverIndex)
    {
    }

    @Override
    public final void onManeuverAnnounced(int maneuverIndex)
    {
    }

    @Override
    public final void onNewManeuver(int maneuverIndex)
    {
        // In tracking mode the selection follows the boarding point found from the current leg
        // index. That section is then expanded and the list redrawn.
        if (this.trackingMode && this.itineraryAdapter != null)
        {
            Offset pt = new Offset();
            int legIndex = this.navigationSession.getCurrentLegIndex();
            pt = TransitUtils.findBoardingPoint(this.route, pt, legIndex);
            this.itineraryAdapter.setSelection(pt.offsetX, pt.offsetY);

            // also make sure the boarding section is expanded
            boolean[] expandedStates = this.itineraryAdapter.getCheckedStates();
            // Expansion is skipped when no flags exist yet or the boarding item index lies beyond
            // them.
            if (expandedStates != null && pt.offsetX < expandedStates.length)
                expandedStates[pt.offsetX] = true;

            this.itineraryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onRouteChanged(Route route)
    {
        this.route = route;

        Offset pt = new Offset();
        // Tracking mode derives the selection from the current leg index. Otherwise the intent
        // extras "current_intinerary" and "currentManeuver" pick it, both defaulting to 0.
        if (this.trackingMode)
        {
            pt = TransitUtils.findBoardingPoint(route, pt, this.navigationSession.getCurrentLegIndex());
        }
        else
        {
            Intent intent = this.getIntent();
            pt.offsetX = intent.getIntExtra("current_intinerary", 0);
            pt.offsetY = intent.getIntExtra("currentManeuver", 0);
        }
        this.itineraryAdapter.setSelection(pt.offsetX, pt.offsetY);
        final int size = route.getItineraryItems().size();

        boolean[] expandedStates;

        // If there is no saved expansion state or it does not match the
        // number of itinerary items, start over with only the current item
        // expanded.
        if ((this.expandedState == null) || (this.expandedState.length != size))
        {
            expandedStates = new boolean[size];
            // With 4 items and offsetX 2 this gives {false, false, true, false}.
            expandedStates[pt.offsetX] = true;
        }
        else
        {
            expandedStates = this.expandedState;
        }

        // Selection and flags are handed over before setRoute.
        this.itineraryAdapter.setCheckedStates(expandedStates);
        this.itineraryAdapter.setRoute(route);

        // The adapter is attached only on the first route; later route changes reuse it.
        if (this.itineraryList.getAdapter() == null)
        {
            this.itineraryList.setAdapter(this.itineraryAdapter);
        }
        // The list position is the item index plus one, so item 2 is scrolled to position 3.
        this.itineraryList.setSelection(pt.offsetX + 1);
    }

    @Override
    public final void onDestinationReached()
    {
    }

    @Override
    public final void onOffRoute()
    {
    }

    @Override
    public final void onOnRoute()
    {
    }

    @Override
    public final void onPlaceChanged(Place place)
    {
    }

}
