/*
 * Works out how to route to the Place carried by the launching intent, then hands off to a map
 * screen. onRestoreState chooses a path from the intent extras, the last-mile parking state and
 * the stored vehicle and route preference. Depending on that path it opens the start location
 * picker, shows a choice dialog or calls startNavigation straight away. Picker results come back
 * through onActivityResult, dialog picks through listener classes that write vehicle and
 * routePreference, and background results through createTask and consumeResult. startNavigation
 * starts a new route only when the running one doesn't match, then opens a map screen and finishes
 * this activity.
 */
package com.garmin.android.obn.client.mpm.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.apps.lastmile.LastMileManager;
import com.garmin.android.obn.client.apps.lastmile.ParkingState;
import com.garmin.android.obn.client.apps.location.LocationPickerActivity;
import com.garmin.android.obn.client.apps.navigation.FreeNavigationMapActivity;
import com.garmin.android.obn.client.apps.navigation.multimodal.MultiModalMapActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.opengl.OpenGlTiledMapActivity;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Works out the vehicle, route preference and start location for a destination, starts the
 * route and opens the matching map screen.
 */
public class NavigationActivity extends AbstractAsyncTaskActivity {

    private static final String TAG = NavigationActivity.class.getSimpleName();

    /**
     * Target of the route; onRestoreState finishes the activity and starts no routing when the
     * intent carries no place.
     */
    Place destination;

    /**
     * Chosen vehicle: startNavigation counts 1 as walking when it compares against the running
     * route, and 2 leads to the transit route type dialog. It is package-visible so the dialog
     * listeners can read and change it.
     */
    int vehicle;

    /**
     * Route preference taken from settings, from retained state or from the route choice dialog. A
     * value of 3 sends the flow through the route compare task instead of routing directly.
     */
    int routePreference;

    /** True if the launching intent carried a "vehicle" extra. */
    private boolean hasVehicleExtra = false;

    /**
     * Options returned by the route compare task; consumeResult sets it before showing dialog 12,
     * which lists them.
     */
    private Map routeOptions;

    /**
     * True for a paid subscription. It picks between the multimodal maps and the free navigation
     * map, and it enables the waypoint dialog checks.
     */
    boolean useMultiModalMap;

    /** Start location picked by the user, or null to route from the current position. */
    private Place pickedPlace;

    /**
     * Its parking state decides which branch onRestoreState and onActivityResult take.
     */
    private LastMileManager lastMileManager;

    /**
     * The base-class settings are made here, before onRestoreState runs, and the last-mile manager
     * is fetched once for the life of the activity.
     */
    public NavigationActivity() {
        super(false);
        MapSession.init();
        lastMileManager = GarminMobileApplication.getLastMileManager();
        setErrorHandler(new GarminOnlineErrorDialogFactory());
        setErrorCancelable(true);
        showMessage(1);
    }

    @Override
    protected final void onRestoreState(Bundle extra, TaskStatus status) {
        super.onRestoreState(extra, status);

        destination = Place.fromIntent(getIntent());
        useMultiModalMap = SettingsPrefs.isPaidSubscription(this);
        if (null == destination) {
            // can't route w/o destination
            finish();
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // Sources are applied in order: stored settings, then the intent's vehicle extra, then
            // values retained across a configuration change, and each later one overwrites the
            // earlier. A non-numeric stored string makes Integer.parseInt throw.
            vehicle = Integer.parseInt(sp.getString("vehicle", "0"));
            routePreference = Integer.parseInt(sp.getString(
                    "route_preference",
                    "0"));
            vehicle = getIntent().getIntExtra("vehicle", vehicle);
            if (getIntent().hasExtra("vehicle")) {
                hasVehicleExtra = true;
            }

            // The array comes from getRetainedExtra: index 0 holds the vehicle and index 1 the
            // route preference.
            Object[] recoveredValues = (Object[]) getExtraState();
            if (null != recoveredValues) {
                vehicle = ((Integer) recoveredValues[0]).intValue();
                routePreference = ((Integer) recoveredValues[1]).intValue();
            }
            NavServiceConnection nav = GarminMobileApplication.getNavigation();

            // Each branch below does one of three things: it opens the start location picker with
            // request code 1 (handled in onActivityResult), it shows a choice dialog, or it routes
            // at once.
            if (getIntent().hasExtra("BACK_TO_MY_CAR_FROM_FAVORITES")) {
                Intent pickIntent = new Intent(this, LocationPickerActivity.class);
                pickIntent.setAction(Intent.ACTION_PICK);
                pickIntent.putExtra("TITLE_TEXT",
                        getString(StringIds.pick_start_location));
                pickIntent.putExtra("VEHICLE_ICON",
                        1);
                startActivityForResult(pickIntent, 1);
            } else if (lastMileManager.getState() == ParkingState.SELECTING_PARKING_SPOT) {
                // While a parking spot is being chosen, the running route's destination is saved
                // first if none is stored. The picked place then becomes the parking spot, and a
                // vehicle 0 route starts without resetting last-mile state.
                if (!lastMileManager.hasDestination()) {
                    if (nav.isNavigating()) {
                        lastMileManager.setDestination(nav.getDestination());
                    } else {
                        Log.e(TAG, "No route has been created, so destination cannot be saved.");
                    }
                }
                lastMileManager.selectParkingSpot(destination);
                startNavigation(0, routePreference, true);
            } else if ((lastMileManager.getState() == ParkingState.NAVIGATING_TO_DESTINATION || lastMileManager
                    .getState() == ParkingState.NAVIGATING_TO_PARKING_SPOT || lastMileManager
                    .getState() == ParkingState.NAVIGATING_BACK_TO_MY_CAR)
                    && getIntent().hasExtra("LMN_INTENTION")) {
                // A last-mile route is in progress and the intent states a last-mile intention, so
                // the start location is asked for first and onActivityResult applies the
                // intention.
                Intent pickIntent = new Intent(this, LocationPickerActivity.class);
                pickIntent.setAction(Intent.ACTION_PICK);
                pickIntent.putExtra("TITLE_TEXT",
                        getString(StringIds.pick_start_location));
                pickIntent.putExtra("VEHICLE_ICON",
                        1);
                startActivityForResult(pickIntent, 1);
            } else if (lastMileManager.getState() != ParkingState.NAVIGATING_TO_DESTINATION
                    && lastMileManager.getState() != ParkingState.NAVIGATING_TO_PARKING_SPOT
                    && lastMileManager.getState() != ParkingState.NAVIGATING_BACK_TO_MY_CAR) {
                // Here no last-mile route is running; a driving-to-pedestrian switch asks for a
                // start location first.
                if (getIntent().hasExtra("DRIVING_TO_PEDESTRIAN_INTENTION")) {
                    Intent pickIntent = new Intent(this, LocationPickerActivity.class);
                    pickIntent.setAction(Intent.ACTION_PICK);
                    pickIntent.putExtra("TITLE_TEXT",
                            getString(StringIds.pick_start_location));
                    pickIntent.putExtra("VEHICLE_ICON",
                            1);
                    startActivityForResult(pickIntent, 1);
                } else {
                    // not catching up on an in-progress navigation
                    if (vehicle == 2) {
                        // For vehicle 2, a running route leads to the waypoint dialog (16);
                        // otherwise the transit route type dialog (11) is shown.
                        if (nav.isNavigating()) {
                            showDialog(16);
                        } else {
                            showDialog(11);
                        }
                    } else if (!hasVehicleExtra
                            && (vehicle == 1 || !useMultiModalMap)) {
                        // Without a vehicle extra, walking or a free subscription asks for a start
                        // location first. For example, vehicle 0 on a free account opens the
                        // picker instead of routing.
                        Intent pickIntent = new Intent(this, LocationPickerActivity.class);
                        pickIntent.setAction(Intent.ACTION_PICK);
                        pickIntent.putExtra("TITLE_TEXT",
                                getString(StringIds.pick_start_location));
                        startActivityForResult(pickIntent, 1);
                    } else if (routePreference == 3
                            && vehicle == 0) {
                        // Preference 3 with vehicle 0 starts neither a route nor the picker here.
                        // This branch only sets finish-on-cancel and dismisses the progress.
                        setFinishOnCancel(true);
                        postDismissProgress();
                    } else if (useMultiModalMap && vehicle == 0 && nav.isNavigating()) {
                        // A multimodal vehicle 0 request while a route is running asks through
                        // dialog 16 what to do with that route.
                        showDialog(16);
                    } else {
                        int routeType = routePreference;

                        // Preference 3 or walking is routed with type 1. For example, vehicle 1
                        // with preference 0 starts routeType 1.
                        if (routePreference == 3
                                || vehicle == 1) {
                            routeType = 1;
                        }
                        startNavigation(vehicle, routeType, false);
                    }
                }
            } else {
                // A last-mile route is running but the intent states no intention, so the route
                // continues with the stored values.
                startNavigation(vehicle, routePreference, false);
            }
        }
    }

    /**
     * Retain the user's route choices.
     */
    @Override
    protected final Object getRetainedExtra() {
        // Saved across configuration changes and read back through getExtraState in
        // onRestoreState.
        return new Object[] {
                Integer.valueOf(vehicle),
                Integer.valueOf(routePreference)
        };
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Only the alert cases use the builder; the two progress dialog cases return early.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Android's managed dialogs keep the instance created here, and later showDialog calls
        // with the same id reuse it. Dialog 12's adapter is therefore built from routeOptions as
        // they stood the first time it was shown.
        switch (id) {
            case 13: {
                ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage(getString(StringIds.recalculating_route));
                // Cancelling either progress dialog goes through onCancel and finishes the
                // activity.
                pd.setOnCancelListener(this);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                return pd;
            }
            case 14: {
                builder.setMessage(StringIds.no_route_options);
                builder.setNegativeButton(StringIds.button_cancel, new CancelFinishListener(this));
                dialog = builder.create();
                break;
            }
            case 15: {
                ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage(getString(StringIds.waiting_for_gps));
                pd.setOnCancelListener(this);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                return pd;
            }
            case 16: {
                builder.setTitle(destination.getName());
                builder.setOnCancelListener(this);
                builder.setItems(new String[] {
                        getString(StringIds.waypoint_first_option),
                        getString(StringIds.waypoint_second_option)
                }, new WaypointDialogListener(this, (byte) 0));
                dialog = builder.create();
                break;
            }
            case 11: {
                builder.setTitle(StringIds.transit_dialog_title);
                String[] items = {
                        getString(StringIds.route_type_first_option),
                        getString(StringIds.route_type_second_option)
                };
                builder.setOnCancelListener(this);
                builder.setItems(items, new RouteTypeDialogListener(this, (byte) 0));
                dialog = builder.create();
                break;
            }
            case 12: {
                builder.setTitle(StringIds.route_choice_title);
                builder.setOnCancelListener(this);
                RouteChoiceAdapter alOption = new RouteChoiceAdapter(this, routeOptions);
                builder
                        .setAdapter(alOption,
                                new RoutePreferenceClickListener(this));
                dialog = builder.create();
                break;
            }
            case 17: {
                builder.setMessage(StringIds.route_finished_message);
                builder.setPositiveButton(android.R.string.ok, new ConfirmFinishListener(this));
                dialog = builder.create();
                break;
            }
            default: {
                return super.onCreateDialog(id);
            }
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Any dialog that registered this activity as its cancel listener closes the screen, so
        // backing out of a choice ends route setup.
        super.onCancel(dialog);
        finish();
    }

    @Override
    protected final ListenableTask createTask(Object retained) {
        LocationRouteCallable callable;
        // Walking asks the callable for a GPS fix; any other vehicle runs the route compare
        // request, which needs the destination.
        if (vehicle == 1) {
            callable = new LocationRouteCallable(this, vehicle);
        } else {
            callable = new LocationRouteCallable(this, vehicle, destination);
        }
        return new ListenableTask(callable, null);
    }

    @Override
    protected final void consumeResult(Object result) {
        // Three kinds of result are handled. Null means there are no route options (dialog 14), a
        // Map holds options for the route choice dialog (12), and a Location is the walking fix.
        if (result == null) {
            showDialog(14);
        } else if (result instanceof Map) {
            routeOptions = (Map) result;
            showDialog(12);
        } else if (result instanceof Location) {
            // A fix 10 s old with 20 m accuracy starts a walking route with preference 1. A fix 20
            // s old, or one with 30 m accuracy, opens the start location picker instead.
            boolean shouldNavLast = false;
            Location locLast = (Location) result;
            // a recent and accurate fix is used as the start location
            if ((System.currentTimeMillis() - locLast.getTime()) < 15000L
                    && locLast.getAccuracy() < 25.0F) {
                shouldNavLast = true;
            }
            if (shouldNavLast) {
                startNavigation(1, 1, false);
            } else {
                Intent pickIntent = new Intent(this, LocationPickerActivity.class);
                pickIntent.setAction(Intent.ACTION_PICK);
                pickIntent.putExtra("TITLE_TEXT",
                        getString(StringIds.pick_start_location));
                startActivityForResult(pickIntent, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns no data or no place, and either falls through to finish; the
        // request and result codes are not checked.
        if (data != null) {
            Place picked = Place.fromIntent(data);
            if (null != picked) {
                pickedPlace = picked;

                if (getIntent().hasExtra("BACK_TO_MY_CAR_FROM_FAVORITES")) {
                    startNavigation(1, routePreference, false);
                } else if ((lastMileManager.getState() == ParkingState.NAVIGATING_TO_DESTINATION
                        || lastMileManager.getState() == ParkingState.NAVIGATING_TO_PARKING_SPOT || lastMileManager
                        .getState() == ParkingState.NAVIGATING_BACK_TO_MY_CAR)
                        && getIntent().hasExtra("LMN_INTENTION")) {
                    // Intention 1 resumes the route to the destination and 2 goes back to the car.
                    // Both start vehicle 1 routes that keep last-mile state. Any other value is
                    // only logged, and the return below skips finish.
                    int intent = getIntent().getIntExtra("LMN_INTENTION", -1);
                    switch (intent) {
                        case 1: {
                            lastMileManager.setState(ParkingState.NAVIGATING_TO_DESTINATION);
                            startNavigation(1, routePreference, true);
                            break;
                        }
                        case 2: {
                            lastMileManager.setState(ParkingState.NAVIGATING_BACK_TO_MY_CAR);
                            startNavigation(1, routePreference, true);
                            break;
                        }
                        default: {
                            Log.e(TAG, "Invalid last mile intention: " + intent);
                        }
                    }
                } else if (vehicle == 1) {
                    startNavigation(1, routePreference, false);
                } else {
                    // The preference is read fresh from settings here, so retained or dialog
                    // values are ignored. A value of 3 runs the route compare task, and anything
                    // else routes directly with vehicle 0.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                    routePreference = Integer.parseInt(sp.getString(
                            "route_preference",
                            "0"));

                    if (routePreference != 3) {
                        startNavigation(0, routePreference, false);
                    } else {
                        startTask(true);
                    }
                }
                // Returning skips the finish below, which runs only when no place was picked.
                return;
            }
        }
        finish();
    }

    /**
     * Starts a new route to the destination unless the current one already leads there, then
     * opens the map screen.
     *
     * @param startVehicle vehicle used for the route
     * @param startRoutePref route preference used for the route
     * @param skipDestinationCheck if true, the last-mile state is not reset
     */
    final void startNavigation(int startVehicle, int startRoutePref,
            boolean skipDestinationCheck) {
        if (!skipDestinationCheck) {
            lastMileManager.reset();
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this)
                .edit();
        // The last used vehicle is stored with a synchronous commit before any routing decision is
        // made.
        editor.putString("vehicle_last_used", String.valueOf(startVehicle));
        editor.commit();

        // A new route is needed in four cases: nothing is running; the service is waiting for GPS
        // while walking or off route; the vehicle differs, with the running route counting as 1 if
        // walking and 0 otherwise; or the running destination is not at this place. For example,
        // if a walking route is running and startVehicle is 0, then 0 != 1 and a new route starts.
        boolean needNewRoute = false;
        Place navDestination = destination;
        NavServiceConnection nav = GarminMobileApplication.getNavigation();
        if (!nav.isNavigating()) {
            needNewRoute = true;
        } else if (nav.getState() == NavState.WAITING_FOR_GPS_TO_ROUTE
                && (nav.isWalking() || !nav.isOnRoute())) {
            needNewRoute = true;
        } else if (startVehicle != (nav.isWalking() ? 1 : 0)) {
            needNewRoute = true;
        } else {
            Position p = new Position();
            nav.fillDestination(p);
            if (!p.isAt(navDestination.getLatitude(), navDestination.getLongitude())) {
                needNewRoute = true;
            }
        }

        if (needNewRoute) {
            NavServiceConnection navConn = GarminMobileApplication.getNavigation();
            // Walking always uses route preference 1, whatever startRoutePref holds.
            int routePref = (startVehicle == 1) ? 1
                    : startRoutePref;
            List destinations = new ArrayList();
            destinations.add(navDestination);
            // startRoute is given no start point, while startRouteFrom is given the picked place's
            // latitude and longitude.
            if (pickedPlace == null) {
                navConn.startRoute(destinations, startVehicle, routePref);
            } else {
                int lat = pickedPlace.getLatitude();
                int lon = pickedPlace.getLongitude();
                navConn.startRouteFrom(lat, lon, destinations, startVehicle, routePref);
            }
        }

        // A driving-to-pedestrian request makes walking (1) the stored default vehicle, unless the
        // vehicle is 2.
        if (getIntent().hasExtra("DRIVING_TO_PEDESTRIAN_INTENTION")
                && startVehicle != 2) {
            editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("vehicle",
                    String.valueOf(1));
            editor.commit();
        }
        final Intent mapIntent;
        // Free accounts get FreeNavigationMapActivity with the initial route calculation flag.
        // Paid accounts get MultiModalMapActivity for walking and OpenGlTiledMapActivity
        // otherwise.
        if (!useMultiModalMap) {
            mapIntent = new Intent(this, FreeNavigationMapActivity.class);
            mapIntent.putExtra("INITIAL_ROUTE_CALC", true);
        } else {
            if (startVehicle == 1) {
                mapIntent = new Intent(this, MultiModalMapActivity.class);
            } else {
                mapIntent = new Intent(this, OpenGlTiledMapActivity.class);
            }
        }

        destination.putInto(mapIntent);
        startActivity(mapIntent);
        // The activity finishes after handing off, so pressing back on the map does not return
        // here.
        finish();
    }

    /** Starts the background task; used by the dialog listeners of this screen. */
    final void startRouteTask() {
        startTask(true);
    }

    /** Opens the via point editor for the destination with the given route preference. */
    final void startEditVia(int viaRoutePreference) {
        Intent intent = new Intent(this, EditViaActivity.class);
        destination.putInto(intent);
        intent.putExtra("route_preference", viaRoutePreference);
        startActivity(intent);
        finish();
    }
}
