/*
 * Lets the user edit a trip's ordered list of places, then either start navigation along it or
 * save it. The places live in trip.places and are shown through a PlaceListAdapter whose extra
 * last row opens a location picker, while context menu items move or remove a place, and every
 * edit sets tripChanged. Saving an unnamed trip first goes through EditTripNameActivity and
 * continues when the named trip comes back. The save itself runs through the base class task:
 * createTask builds a route request from the places, and consumeResult stores the trip with its
 * route figures. The edited trip and tripChanged survive recreation through the saved-state
 * bundle.
 */
package com.garmin.android.obn.client.apps.tripplanner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AsyncListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.apps.location.LocationPickerActivity;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.mpm.opengl.OpenGlTiledMapActivity;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.service.nav.RouteCalculator;
import com.garmin.android.obn.client.service.nav.RouteRequest;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.util.ArrayList;

/**
 * Activity for editing a trip.
 */
public class EditTripActivity extends AsyncListActivity implements
View.OnClickListener, View.OnCreateContextMenuListener {
    
    /** The pending task, or null if no async operation is scheduled */
    private ListenableTask pendingTask;

    /** Index of trip waypoint, result of context-menu long-click event */
    private int selectedIndex;

    /** The Trip being edited */
    private Trip trip;

    /**
     * Flag for trip changed, so we can determine whether we should ask if
     * the user would like to save the trip before closing.
     */
    private boolean tripChanged;
    
    /** Button that starts navigating the trip */
    private Button addButton;
    
    /** Button that saves the trip */
    private Button routeButton;
    
    /**
     * Default Constructor; installs the error handler.
     */
    public EditTripActivity() {
        super(false);
        setErrorHandler(new ErrorDialogBuilder());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onRestoreState(final Bundle savedInstanceState, 
            final TaskStatus taskStatus) {
        super.onRestoreState(savedInstanceState, taskStatus);

        // The layout must be set before the buttons are looked up below and before ensureContent
        // enables or disables them.
        setContentView(LayoutIds.editTrip);
        // tripChanged and the edited trip come back from the saved state; otherwise the trip is
        // built from the launching intent.
        trip = Trip.fromIntent(getIntent());

        // A fresh start has no edits yet; on recreation the saved flag is restored so the
        // unsaved-changes prompt still appears.
        if (savedInstanceState == null) {
            tripChanged = false;
        } else {
            tripChanged = savedInstanceState.getBoolean(
                    "edit_trip_activity.trip_has_changed");
            Trip savedTrip = (Trip) savedInstanceState.getParcelable(
                    "edit_trip_activity.trip");
            // A saved trip takes priority over the intent's copy, because it holds the places as
            // they were edited before recreation.
            if (savedTrip != null) {
                trip = savedTrip;
            }
        }
        
        addButton = (Button) findViewById(ViewIds.routeTripButton);
        addButton.setOnClickListener(this);
        
        routeButton = (Button) findViewById(ViewIds.saveTripButton);
        routeButton.setOnClickListener(this);

        // ensureContent needs both buttons assigned, so it can only run after the two findViewById
        // calls above.
        ensureContent();       
        setListAdapter(new PlaceListAdapter(this, trip.places, true));

        // Long-pressing a row opens the move and remove menu built in onCreateContextMenu.
        registerForContextMenu(getListView());
        this.setTitle(trip.getName());
    }

    /**
     * {@inheritDoc}
     * 
     * Saves the edited trip and whether it has changed since it was loaded.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("edit_trip_activity.trip_has_changed", tripChanged);
        if (trip != null) {
            outState.putParcelable("edit_trip_activity.trip", trip);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // The row index is kept in selectedIndex because onContextItemSelected receives only the
        // menu item. The row at places.size() is the adapter's extra add row and gets no items;
        // move up is offered from index 1 on, and move down only up to the second-to-last place,
        // so with three places row 0 gets remove and move down while row 2 gets move up and
        // remove.
        selectedIndex = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        if (selectedIndex != trip.places.size()) {
            if (selectedIndex > 0) {
                menu.add(0, 0, 0, StringIds.moveUp);
            }

            menu.add(0, 1, 0, StringIds.remove);

            if (selectedIndex < trip.places.size() - 1) {
                menu.add(0, 2, 0, StringIds.moveDown);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case 0: {
                // Move up: inserting the place one slot earlier shifts the original right by one,
                // so the original is removed at selectedIndex + 1. For [A,B,C,D] at index 2, the
                // add gives [A,C,B,C,D] and removing index 3 gives [A,C,B,D].
                Place loc = (Place) trip.places.get(selectedIndex);
                trip.places.add(selectedIndex - 1, loc);
                trip.places.remove(selectedIndex + 1);
                break;
            }
            case 1: {
                // Once only one place remains, long-press menus are switched off; onActivityResult
                // turns them back on when a place is added.
                trip.places.remove(selectedIndex);
                if( trip.places.size() == 1 )
                {
                    unregisterForContextMenu(getListView());
                }
                break;
            }
            case 2: {
                // Move down: the place is inserted two slots ahead, after its neighbour, and the
                // original at selectedIndex is then removed. For [A,B,C,D] at index 1, adding at 3
                // gives [A,B,C,B,D] and removing index 1 gives [A,C,B,D]; at index 2,
                // selectedIndex + 2 equals the size, so the place is appended instead, giving
                // [A,B,D,C].
                Place loc = (Place) trip.places.get(selectedIndex);

                if (selectedIndex + 2 == trip.places.size()) {
                    trip.places.add(loc);
                } else {
                    trip.places.add(selectedIndex + 2, loc);
                }

                trip.places.remove(selectedIndex);
                break;
            }
        }

        // A removal can drop the trip below two places, so the buttons are rechecked, and a new
        // adapter is installed to show the changed list.
        ensureContent();

        setListAdapter(new PlaceListAdapter(this, trip.places, true));
        
        tripChanged = true;        
        return true;
    }
    
    /**
     * {@inheritDoc}
     * 
     * Picks a location to add as a waypoint.
     */
    @Override
    protected final void onListItemClick(final ListView l, 
            final View v, final int position) {
     // If the extra last row is clicked, open the location picker
        if (position == trip.places.size()) {
            // Request code 10 routes the picked place back to the first branch of
            // onActivityResult.
            Intent i = new Intent(this, LocationPickerActivity.class);
            i.setAction(Intent.ACTION_PICK);
            i.putExtra("TITLE_TEXT", getString( 
                    StringIds.addWaypoint));
            // skip confirmation of location in location detail screen
            i.putExtra("SKIP_CONFIRM", true);
            this.startActivityForResult(i, 10);
        }
    }

    /**
     * Handles a location picked for a new waypoint and a trip returned
     * after naming it.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
         // Handler for result from LocationPickerActivity, see if user selected
        // a location.
        if (requestCode == 10) {
            // A picker that returns no data, or an intent that yields no place, leaves the trip
            // unchanged.
            if (data != null) {
                Place loc = Place.fromIntent(data);

                if (loc != null) {
                    // A place without a name gets the unnamed waypoint string so its row has a
                    // label.
                    if (TextUtils.isEmpty(loc.getName())) {
                        loc.setName(this.getString( 
                                StringIds.unnamedWaypoint));
                    }

                    // New places always go to the end of the trip. Re-registering undoes the
                    // unregister done when the trip fell to one place, and ensureContent enables
                    // the buttons once there are two places.
                    trip.places.add(loc);
                    registerForContextMenu(getListView());
                    setListAdapter(new PlaceListAdapter(this, trip.places,
                            true));
                    ensureContent();
                    tripChanged = true;
                }
            }
        }
        else if (requestCode == 11)
        {
            // Request 11 is the reply from EditTripNameActivity carrying the renamed trip; it
            // replaces the edited trip and the save task starts, just as the save button does for
            // a named trip. If no trip comes back, nothing is saved.
            if (data != null) {
                this.trip = Trip.fromIntent(data);
                if( this.trip != null )
                startTask(true);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.editTrip, menu);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean result = false;

        if (ViewIds.reverseTrip == item.getItemId()) {
            // Inserting each place at index 0 reverses the order, so [A,B,C] becomes [C,B,A]; the
            // result is then copied back into the same list object that trip.places refers to.
            ArrayList<Place> clone = new ArrayList<Place>();
            for (Place loc : (ArrayList<Place>) trip.places) {
                clone.add(0, loc);
            }
            
            trip.places.clear();
            trip.places.addAll(clone);

            setListAdapter(new PlaceListAdapter(this, trip.places, true));
            tripChanged = true;
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View view) {
        if (view.getId() == ViewIds.routeTripButton) {
            // The button is enabled only when there are at least two places, so index 0 exists
            // here.
            Location curLoc = GarminMobileApplication.getLocationManager().getLastLocation();
            Place tripStartLoc = (Place) trip.places.get(0);
            Place currentLoc = new Place(PlaceType.COORDINATE, 
                    curLoc.getLatitude(), curLoc.getLongitude());
            if (tripStartLoc != null) {
                double distToStart = 
                    GeoDistance.distanceFixed(currentLoc.getLatitude(),
                            currentLoc.getLongitude(), tripStartLoc.getLatitude(),
                            tripStartLoc.getLongitude());
                NavServiceConnection ns = GarminMobileApplication.getNavigation();

                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(this);
                SharedPreferences.Editor ed = PreferenceManager
                        .getDefaultSharedPreferences(this).edit();
                // The vehicle preference is written as "0" before routing, and the route
                // preference is read from the same default preferences with "0" as its default.
                ed.putString("vehicle", String.valueOf( 0 ) );
                ed.commit();
                int preference = Integer.parseInt(prefs.getString(
                        "route_preference", "0"));
                // Within 400.0 of the first waypoint, as measured by GeoDistance.distanceFixed,
                // the route starts at that waypoint and covers the rest of the places. Farther
                // away, the whole place list, first waypoint included, goes to startRoute.
                if (distToStart <= 400.0) {
                    // Close to the first waypoint: route from it through
                    // the remaining trip places.
                    ArrayList<Place> remainingPlaces = new ArrayList<Place>(
                            trip.places.size() - 1);
                    remainingPlaces.addAll(trip.places);
                    remainingPlaces.remove(0);
                    ns.startRouteFrom(tripStartLoc.getLatitude(),
                            tripStartLoc.getLongitude(), remainingPlaces,
                            0, preference);
                } 
                else {
                    ns.startRoute(trip.places, 0,
                            preference);
                }
                // Once navigation has started, the stack returns to the main menu, the map screen
                // opens on top of it, and this editor closes.
                GarminMobileActivity.returnToMainMenu(this);
                startActivity(new Intent(this, OpenGlTiledMapActivity.class));
                finish();
            }
        }
        else if( view.getId() == ViewIds.saveTripButton )
        {
            // Either ask for trip name first or save trip
            if( this.trip.unnamed )
            {
                // Request 11 brings the named trip back to onActivityResult, which then starts the
                // save task.
                Intent i = new Intent(this, EditTripNameActivity.class);
                this.trip.putIntoIntent(i);
                startActivityForResult(i, 11);
            }
            else 
            {
                // A named trip with no edits needs no save, so the editor just closes.
                if( this.tripChanged )
                {
                    startTask(true);
                }
                else
                {
                    finish();
                }
            }
        }
    }

    /**
     * Cancels a pending task, or asks the user to confirm leaving when the
     * trip has changed.
     */
    @Override
    public void onBackPressed() {
        // Back first cancels a running save task; only a later back press can reach the
        // unsaved-changes prompt or leave the screen.
        if( pendingTask != null )
        {
            cancelAndDismiss();
            pendingTask = null;
        }
        else if (tripChanged) {
            // With unsaved edits, leaving needs confirmation: Yes is handled by
            // EditTripConfirmListener, while No only closes the dialog and stays in the editor.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(StringIds.saveTripPrompt);

            DialogInterface.OnClickListener positiveButtonClick = new EditTripConfirmListener(
                    this);
            // no button just dismisses dialog
            DialogInterface.OnClickListener negativeButtonClick = null;
            builder.setNegativeButton(StringIds.no,
                    negativeButtonClick);
            builder.setPositiveButton(StringIds.yes,
                    positiveButtonClick);
            builder.create();
            builder.show();
        } else {
            super.onBackPressed();
        }
    }
    
    /**
     * Enables/disables Route and Save Trip buttons based on the number of 
     * waypoints in the trip.  At least 2 waypoints are needed.
     */
    private void ensureContent()
    {
        if (trip.places.size() > 1) {
            addButton.setEnabled(true);
            routeButton.setEnabled(true);
        } else {
            addButton.setEnabled(false);
            routeButton.setEnabled(false);
        }
    }

    @Override
    protected final ListenableTask createTask(final Object arg) 
    {
        // The places are copied so that removing the origin below leaves trip.places intact.
        ArrayList<Place> places = new ArrayList<Place>();
        places.addAll(trip.places);
          
        // Route from the first waypoint through the remaining places.
        Place tripStartLoc = places.get(0);
        // The first place becomes the route origin and the remaining places, in trip order, become
        // the stops; the route options are fixed at zero or false.
        Position origin = new Position(tripStartLoc.getLatitude(),
                tripStartLoc.getLongitude());
        RouteRequest request = new RouteRequest();
        request.setOrigin(origin);
        request.setRoutePreference(0);
        request.setVehicleType(0);
        request.setRouteType(0);
        request.setFlags(0);
        request.setFastest(false);
        request.setAvoidHighways(false);
        request.setName(null);
        places.remove(0);
        request.setPlaces(places);
        // The task is kept in pendingTask so onBackPressed can cancel it; consumeResult clears it
        // when the result arrives.
        this.pendingTask = new ListenableTask(request.build(this), null);
        return this.pendingTask;
    }

    @Override
    protected final void consumeResult(final Object result) 
    {    
        RouteCalculator rc = (RouteCalculator) result;
        // A null calculator means routing failed: the dialog can't be dismissed with back, the
        // trip is not stored, and the editor stays open.
        if (rc == null) {
         // Show alert dialog telling the
            // user that routing failed.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(StringIds.routeFailed);
            builder.setCancelable(false);
            builder.setPositiveButton(StringIds.ok, null);
            builder.create();
            builder.show();
        }
        else
        {            
            // On success, the route's figures are copied onto the trip and the trip is marked
            // named before it is stored.
            Route route = rc.getRoute();
            
            trip.routeTime = route.getDistance();
            trip.routeDistance = route.getDuration();
            trip.unnamed = false;
            
            // The trip is first deleted from MyLocationsStore and then saved, with its current
            // places and route figures.
            MyLocationsStore.deleteTrip(this, trip);

            MyLocationsStore.saveTrip(this, trip);
            
         // Open the Trip Planner unless the trip is already in it.
            if (!trip.inPlanner) {
                // A trip that came from the planner just closes the editor; otherwise the planner
                // is started, and FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                // planner instance.
                Intent intent = new Intent(this, TripPlannerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
        }
        // Cleared in both outcomes, so a later back press is not taken as a task cancel.
        pendingTask = null;
    }
}
