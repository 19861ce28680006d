/*
 * Shows guidance for a route that mixes driving, walking and transit. It takes routes and errors
 * from the navigation service, lets the user step through the route's itinerary items and their
 * maneuvers, and redraws the panel, icons, stop popup and map for the chosen step. The chosen step
 * is the shared currentOffset pair (item index, maneuver index). onRouteChanged restores it from
 * the route, the previous and next buttons move it, and onPause writes it, the panning state and
 * the zoom back into the route for the next resume. Location fixes, the once-a-second status
 * refresh and timed dialog dismissal all pass through a handler, while a ticket session feeds a
 * separate status panel.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmin.mapdata.TravelMode;
import com.garmin.android.obn.client.AnimIds;
import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.briroto.BrirotoEditorActivity;
import com.garmin.android.obn.client.apps.briroto.BrirotoFollowersStatusActivity;
import com.garmin.android.obn.client.apps.briroto.ImageFlipAnimator;
import com.garmin.android.obn.client.apps.lastmile.LastMileManager;
import com.garmin.android.obn.client.apps.lastmile.ParkingState;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.MapZoomSelector;
import com.garmin.android.obn.client.mpm.RouteOverviewActivity;
import com.garmin.android.obn.client.mpm.cache.MapLayerConnection;
import com.garmin.android.obn.client.mpm.opengl.AbstractOpenGlMapActivity;
import com.garmin.android.obn.client.mpm.ui.NavigationActivity;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;
import com.garmin.android.obn.client.nav.NavListener;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.service.nav.ItineraryItem;
import com.garmin.android.obn.client.service.nav.Maneuver;
import com.garmin.android.obn.client.service.nav.Offset;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.service.nav.StopPhase;
import com.garmin.android.obn.client.settings2.MultimodalSettings;
import com.garmin.android.obn.client.settings2.SettingsPrefs;
import com.garmin.android.obn.client.util.format.UnitsFormatter;
import com.briroto.android.BrirotoSession;
import com.briroto.android.StateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for location, view clicks, navigation and ticket-session state. The
 * location listener is added in onResume and removed in onPause, and the navigation and session
 * listeners are added in onCreate and removed in onDestroy.
 */
public class MultiModalMapActivity extends AbstractOpenGlMapActivity implements LocationListener, View.OnClickListener, NavListener, StateListener {

    /**
     * Sets the starting zoomLevel in onCreate; a zoom saved in the route replaces it when the
     * route arrives.
     */
    private static final MapZoomLevel INITIAL_ZOOM = MapZoomLevel.NEAR_ZOOM;

    static final String TAG = MultiModalMapActivity.class.getName();
    /**
     * Wall-clock millis of the last error dialog shown. It starts at 0, so the first guidance
     * error is never held back by the 15-second window.
     */
    private long lastDialogTime;
    /**
     * Holds the route's itinerary items and is null until the first onRouteChanged, which is why
     * updateScale tests it before indexing.
     */
    private List itineraryList;
    /**
     * Chosen once in onCreate from day or night mode, then reapplied to the panel for each
     * ordinary maneuver.
     */
    private int panelBackground;
    private Handler handler;
    private UnitsFormatter unitsFormatter;
    private NavServiceConnection navConnection;
    private TransitStopPopupView stopPopup;
    private ImageView maneuverIcon;
    private ImageView startModeIcon;
    private ImageView endModeIcon;
    private ImageView transferIcon;
    private ImageView speedIcon;
    private View speedContainer;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private ImageButton popupToggleButton;
    private RelativeLayout panelLayout;
    private RelativeLayout stopPopupContainer;
    private LastMileManager lastMileManager;
    private ImageButton destinationButton;
    private ImageButton returnToCarButton;
    /**
     * The latest route from the navigation service; it is null until one arrives, so openItinerary
     * checks it.
     */
    private Route route;

    /**
     * True if the route has become unavailable due to a reroute request. If this
     * is true, we've lost our itinerary summary information.
     */
    private volatile boolean routeUnavailable;

    /**
     * Read once in onCreate; every icon choice in this class picks its day or night drawable from
     * this flag.
     */
    private boolean dayMode;

    /**
     * True if we should fit the map view to the initial maneuvers when they arrive.
     */
    private boolean initialFitPending;
    private Place destination;
    /**
     * offsetX indexes itineraryList and offsetY indexes a maneuver within that item. The object is
     * replaced by the route's summary when a route arrives, and is mutated in place by the step
     * buttons and onRerouteStarted.
     */
    private Offset currentOffset = new Offset();
    private TextView statusText;
    private TextView stopInfoText;
    private View summaryCard;

    /**
     * Message codes sent to handler and dispatched in handleMessage, which also accepts 433 and
     * 434 as no-ops.
     */
    private static final int ACTION_DISMISS_DIALOG = 431;
    private static final int ACTION_FORCE_SHOW_DIALOG = 432;
    private static final int ACTION_OPEN_LOCATION_SETTINGS = 437;
    private static final int ACTION_CLOSE_APP = 438;
    private static final int ACTION_GPS_LOST = 439;
    private static final int ACTION_GPS_ACCURACY = 440;
    private static final int ACTION_UPDATE_STATUS_TEXT = 441;

    private ViewGroup rootContainer;
    BrirotoSession brirotoSession;
    private FrameLayout brirotoContainer;
    private ImageView brirotoButton;
    TextView remainingTimeView;
    TextView itineraryCountView;
    private ImageView statusIcon;
    ImageFlipAnimator flipAnimator;

    /**
     * Carries ticket-session state changes; onStateChanged posts message codes here for
     * MapMessageCallback to handle.
     */
    private Handler mapMessageHandler = new Handler(new MapMessageCallback(this));

    /**
     * Zoom for ordinary maneuvers: updateScale refreshes it, boarding views leave it alone, and
     * onPause stores it in the route.
     */
    private MapZoomLevel zoomLevel;

    /** Shows the remaining time and follower count of the active Briroto ticket. */
    static void updateBrirotoStatus(MultiModalMapActivity activity) {
        // While the session has no ticket nothing is written, so the placeholder text from
        // onCreate or hideBrirotoButton stays.
        if (activity.brirotoSession.getTicket() != null) {
            activity.itineraryCountView.setText(activity.brirotoSession.getStatusSummary(true));
            activity.remainingTimeView.setText(BrirotoSession.formatDuration((long) activity.brirotoSession.getElapsedTime()));
            Log.d(TAG, "Remaining time: " + BrirotoSession.formatDuration((long) activity.brirotoSession.getElapsedTime()));
        }
    }

    /**
     * resetMapMode runs here and again in onCreate before initMap.
     */
    public MultiModalMapActivity() {
        super(true, true, true);
        resetMapMode();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept so the drive menu item can pass the same destination to driving navigation.
        final Intent intent = getIntent();
        destination = Place.fromIntent(intent);

        resetMapMode();

        // initMap receives the layout that holds the views, and all view lookups below come after
        // this call.
        super.initMap(savedInstanceState, LayoutIds.multimodal_map);
        // set saved vehicle icon
        String vehicleIconImage = SettingsPrefs.getVehicleIconPath(this, 1);
        mapBuilder.setVehicle(vehicleIconImage);

        // Messages sent to this handler are delivered to this activity's handleMessage.
        handler = new Handler(this);

        speedIcon = (ImageView) findViewById(ViewIds.speed_icon);
        speedContainer = findViewById(ViewIds.speed_container);
        startModeIcon = (ImageView) findViewById(ViewIds.start_mode_icon);
        endModeIcon = (ImageView) findViewById(ViewIds.end_mode_icon);
        transferIcon = (ImageView) findViewById(ViewIds.transfer_icon);
        panelLayout = (RelativeLayout) findViewById(ViewIds.maneuver_panel);
        statusText = (TextView) findViewById(ViewIds.status_text);
        stopInfoText = (TextView) findViewById(ViewIds.stop_distance_text);
        maneuverIcon = (ImageView) findViewById(ViewIds.maneuver_icon);
        // The maneuver icon and distance stay hidden until updateManeuverDisplay picks a maneuver
        // that shows them.
        maneuverIcon.setVisibility(View.GONE);
        stopInfoText.setVisibility(View.GONE);

        prevButton = (ImageButton) findViewById(ViewIds.previous_button);
        prevButton.setOnClickListener(this);
        // The step buttons and summary card stay disabled until onRouteChanged supplies an
        // itinerary. The step code in onClick reads route and itineraryList without null checks.
        prevButton.setEnabled(false);
        nextButton = (ImageButton) findViewById(ViewIds.next_button);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        summaryCard = findViewById(ViewIds.maneuver_panel);
        summaryCard.setOnClickListener(this);
        summaryCard.setEnabled(false);

        prevButton.setEnabled(false);
        nextButton.setEnabled(false);

        lastMileManager = GarminMobileApplication.getLastMileManager();
        destinationButton = (ImageButton) findViewById(ViewIds.destination_button);
        returnToCarButton = (ImageButton) findViewById(ViewIds.return_to_car_button);


        // The destination and return-to-car buttons are shown and wired only for the matching
        // parking state. In any other state they keep the layout's visibility and get no click
        // listener.
        if (lastMileManager.getState() == ParkingState.NAVIGATING_TO_DESTINATION) {
            destinationButton.setVisibility(View.VISIBLE);
            destinationButton.setOnClickListener(this);
        }

        if (lastMileManager.getState() == ParkingState.NAVIGATING_BACK_TO_MY_CAR) {
            returnToCarButton.setVisibility(View.VISIBLE);
            returnToCarButton.setOnClickListener(this);

        }

        final boolean isDayMode = GarminMobileApplication.getDataManager().isDayMode();

        brirotoSession = GarminMobileApplication.getBrirotoClient();
        // Session state changes now reach onStateChanged; onDestroy removes this listener.
        brirotoSession.addListener(this);

        brirotoButton = (ImageView) findViewById(ViewIds.briroto_button);
        brirotoButton.setOnClickListener(this);

        rootContainer = (ViewGroup) findViewById(ViewIds.briroto_panel);
        brirotoContainer = (FrameLayout) findViewById(ViewIds.briroto_container);
        brirotoContainer.setOnClickListener(this);
        remainingTimeView = (TextView) findViewById(ViewIds.briroto_remaining_time);
        remainingTimeView.setText("  --:--");
        statusIcon = (ImageView) findViewById(ViewIds.briroto_status_icon);
        itineraryCountView = (TextView) findViewById(ViewIds.briroto_count);
        // Placeholders that updateBrirotoStatus overwrites once a ticket exists; hideBrirotoButton
        // restores the same text.
        itineraryCountView.setText("0 / 0");

        flipAnimator = new ImageFlipAnimator(this, brirotoContainer);

        rootContainer.setBackgroundResource(isDayMode ? DrawableIds.briroto_panel_bg_day : DrawableIds.briroto_panel_bg_night);

        // The status icon is set only here, from whether a ticket was active at creation.
        if (GarminMobileApplication.getBrirotoClient().hasActiveTicket()) {
            statusIcon.setBackgroundDrawable(getResources().getDrawable(DrawableIds.briroto_status_enabled));
        } else {
            statusIcon.setBackgroundDrawable(getResources().getDrawable(DrawableIds.briroto_status_disabled));
        }

        View cancelButton = findViewById(ViewIds.stop_navigation_button);
        cancelButton.setOnClickListener(this);

        // Reapplied to panelLayout by updateManeuverDisplay for every maneuver that is not a
        // boarding or change.
        panelBackground = (GarminMobileApplication.getDataManager().isDayMode() ? DrawableIds.maneuver_panel_bg_day : DrawableIds.maneuver_panel_bg_night);

        stopPopup = (TransitStopPopupView) findViewById(ViewIds.transit_stop_popup);
        stopPopupContainer = (RelativeLayout) findViewById(ViewIds.transit_stop_popup_container);
        View closeStopPopup = findViewById(ViewIds.close_popup_button);
        closeStopPopup.setOnClickListener(this);

        popupToggleButton = (ImageButton) findViewById(ViewIds.show_popup_button);
        popupToggleButton.setOnClickListener(this);

        // The starting zoom is applied now; onRouteChanged may replace zoomLevel with the zoom
        // saved in the route.
        zoomLevel = INITIAL_ZOOM;
        setScale(zoomLevel, false);
        setUsingCompass(true);

        dayMode = GarminMobileApplication.getDataManager().isDayMode();

        initialFitPending = false;
        // After a configuration change the previous instance returned true from
        // onRetainNonConfigurationInstance, so the flag is set and the first maneuver display sets
        // the scale without panning. On a fresh start there is no retained data and the flag stays
        // false, so the first display animates.
        final Object data = getLastNonConfigurationInstance();
        if (data != null) {
            initialFitPending = (Boolean) data;
        }

        unitsFormatter = new UnitsFormatter(this);
        statusText.setText(StringIds.loading_route);

        // Registered last and given the main looper, so navigation callbacks, which touch the
        // views and formatter set up above, can only arrive once those exist.
        navConnection = GarminMobileApplication.getNavigation();
        navConnection.addNavListener(this, getMainLooper());
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Provide a hint back to the next instance of this activity on whether to
        // do the initial zoom/pan after this config change or not.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        GarminMobileApplication.getLocationManager().addListener((LocationListener) this);
        // Starts the once-a-second status loop in handleMessage; onPause removes the pending
        // message to stop it.
        handler.sendMessage(handler.obtainMessage(ACTION_UPDATE_STATUS_TEXT));

        // On every resume the flip animator shows or hides the ticket button to match whether a
        // ticket is active now.
        if (brirotoSession.hasActiveTicket()) {
            showBrirotoButton();
        } else {
            hideBrirotoButton();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        GarminMobileApplication.getLocationManager().removeListener(this);
        // Removing the pending message ends the status loop, because each pass only reposts itself
        // when it runs.
        handler.removeMessages(ACTION_UPDATE_STATUS_TEXT);
        // Remember what maneuver we were on so we can start there on the next resume.
        if (route != null) {
            // The summary, active flag and map style saved here are read back in onRouteChanged
            // when the route is delivered again.
            route.setSummary(currentOffset);
            // Remember if we were panning or not so we can resume passive/active as needed.
            route.setActive(!isPanning());
            // Remember the zoom level so the map will come back to the same place.
            route.setMapStyle(zoomLevel);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns to the main menu without stopping navigation, unlike the main-menu item in
        // onMenuItemSelected, which stops it and finishes.
        GarminMobileActivity.returnToMainMenu(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the navigation and session registrations made in onCreate.
        navConnection.removeNavListener(this);
        brirotoSession.removeListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        int message;
        // Ids 6 to 9 are the dialog ids chosen in onGuidanceError, each paired with its message
        // string; any other id goes to the superclass.
        switch (id) {
            case 6:
                message = StringIds.navigation_error_message;
                break;
            case 7:
                message = StringIds.navigation_failed_message;
                break;
            case 8:
                message = StringIds.route_error_message;
                break;
            case 9:
                message = StringIds.enable_gps_prompt;
                break;
            default:
                message = -1;
                break;
        }

        if (message == -1) {
            dialog = super.onCreateDialog(id);
        } else {
            final DismissDialogListener dismissListener = new DismissDialogListener(handler);

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setCancelable(true);
            // The dismiss listener covers cancel for ids 6, 7 and 8. For id 9 the later
            // setOnCancelListener call replaces it with the confirm listener.
            builder.setOnCancelListener(dismissListener);

            // Only dialog 7 gets an OK button, handed to ExitDialogListener, and onGuidanceError
            // never auto-dismisses it. Dialog 9 routes both buttons and cancel to one
            // ConfirmDialogListener with the handler. Dialogs 6 and 8 have no buttons and close by
            // cancel or the timed dismissal.
            if (id == 7) {
                builder.setPositiveButton(android.R.string.ok, new ExitDialogListener(this));
            } else if (id == 9) {
                final ConfirmDialogListener listener = new ConfirmDialogListener(handler);
                builder.setPositiveButton(StringIds.settings, listener);
                builder.setNegativeButton(android.R.string.ok, listener);
                builder.setOnCancelListener(listener);
            }

            dialog = builder.create();
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.multimodal_map, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean processed = true;

        int id = item.getItemId();
        if (id == ViewIds.menu_itinerary) {
            openItinerary();
        } else if (id == ViewIds.menu_stop_navigation) {
            navConnection.stop();
        } else if (id == ViewIds.menu_route_overview) {
            Intent i = new Intent(this, RouteOverviewActivity.class);
            startActivity(i);
        } else if (id == ViewIds.menu_main_menu) {
            navConnection.stop();
            GarminMobileActivity.returnToMainMenu(this);
            finish();
        } else if (id == ViewIds.menu_settings) {
            startActivity(new Intent(this, MultimodalSettings.class));
        } else if (id == ViewIds.menu_drive) {
            // Switching to driving stops this navigation, opens NavigationActivity for the same
            // destination with vehicle extra 0, and finishes this activity.
            navConnection.stop();
            Intent intent = new Intent(this, NavigationActivity.class);
            if (destination != null) {
                destination.putInto(intent);
            }
            intent.putExtra("vehicle", 0);

            // The "vehicle" preference is rewritten to "0" unless it currently reads 2, in which
            // case it is left as is.
            if (SettingsPrefs.getIntPreference(this, "vehicle", 0) != 2) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putString("vehicle", String.valueOf(0));
                editor.commit();
            }
            startActivity(intent);
            finish();
        } else {
            processed = super.onMenuItemSelected(featureId, item);
        }

        return processed;
    }



    @Override
    public void onClick(View view) {
        Intent intent = null;
        int id = view.getId();
        // Previous searches backward, starting one maneuver before the current one, for the
        // nearest maneuver that is driving or walking, or that boards or changes vehicle but is
        // not first in its item. Example: at (2, 0) the start index is -1, so item 2 contributes
        // nothing and the search begins at the last maneuver of item 1. If nothing matches down to
        // (0, 0), the offset is left unchanged.
        if (id == ViewIds.previous_button) {
            Route currentRoute = route;
            Offset pos = currentOffset;

            int currentItineraryIndex = pos.offsetX;
            int currentManeuverIndex = pos.offsetY - 1;

            final List itineraryList = currentRoute.getItineraryItems();
            itineraryLoop: for (int i = currentItineraryIndex; i >= 0; --i) {
                ItineraryItem itinerary = (ItineraryItem) itineraryList.get(i);
                // Only items before the starting one restart from their last maneuver; the
                // starting item keeps the index one below current.
                if (i != currentItineraryIndex) {
                    currentManeuverIndex = itinerary.getManeuvers().size() - 1;
                }
                for (int j = currentManeuverIndex; j >= 0; --j) {
                    Maneuver maneuver = (Maneuver) itinerary.getManeuvers().get(j);
                    TravelMode mode = maneuver.getMode();
                    StopPhase stopPhase = StopPhase.fromIndex(maneuver.getTurnAngle());
                    boolean isDriveManeuver = mode == TravelMode.MODE_AUTOMOTIVE;
                    boolean isWalkManeuver = mode == TravelMode.MODE_WALKING;
                    // j != 0 excludes a boarding or change maneuver that opens its item. The
                    // CONTINUE test is already implied by the two phase comparisons after it.
                    boolean isBoardingStopBackward = stopPhase != StopPhase.CONTINUE && j != 0
                            && (stopPhase == StopPhase.CHANGE_VEHICLE || stopPhase == StopPhase.ENTER_VEHICLE);
                    if (isDriveManeuver || isWalkManeuver || isBoardingStopBackward) {
                        pos.offsetX = i;
                        pos.offsetY = j;
                        break itineraryLoop;
                    }
                }
            }

            // Previous is disabled only at (0, 0), and next is re-enabled unconditionally after
            // stepping back.
            prevButton.setEnabled(currentOffset.offsetX != 0 || currentOffset.offsetY != 0);
            nextButton.setEnabled(true);

            updateManeuverDisplay(currentOffset);

            mapBuilder.refreshMap();

        } else if (id == ViewIds.next_button) {
            // Next searches forward from one past the current maneuver in this item, then from
            // maneuver 0 of each later item, using the same match rule as previous. Example: at
            // the last maneuver of item 1, j starts past the end, so the search moves to (2, 0).
            // If nothing matches, the offset stays.
            Route currentRoute = route;
            Offset pos = currentOffset;
            
            int currentItineraryIndex = pos.offsetX;
            int currentManeuverIndex = pos.offsetY + 1;

            final List itineraryList = currentRoute.getItineraryItems();
            final int itinerarySize = itineraryList.size();
            itineraryLoop: for (int i = currentItineraryIndex; i < itinerarySize; ++i) {
                ItineraryItem itinerary = (ItineraryItem) itineraryList.get(i);
                final int maneuversSize = itinerary.getManeuvers().size();
                for (int j = currentManeuverIndex; j < maneuversSize; ++j) {
                    Maneuver maneuver = (Maneuver) itinerary.getManeuvers().get(j);
                    TravelMode mode = maneuver.getMode();
                    StopPhase stopPhase = StopPhase.fromIndex(maneuver.getTurnAngle());
                    boolean isDriveManeuver = mode == TravelMode.MODE_AUTOMOTIVE;
                    boolean isWalkManeuver = mode == TravelMode.MODE_WALKING;
                    boolean isBoardingStopBackward = stopPhase != StopPhase.CONTINUE && j != 0
                            && (stopPhase == StopPhase.CHANGE_VEHICLE || stopPhase == StopPhase.ENTER_VEHICLE);
                    if (isDriveManeuver || isWalkManeuver || isBoardingStopBackward) {
                        pos.offsetX = i;
                        pos.offsetY = j;
                        break itineraryLoop;
                    }
                }
                currentManeuverIndex = 0;
            }

            // Next stays enabled unless the offset is the last maneuver of the last item. Example:
            // with 3 items and 4 maneuvers in the last, (2, 3) disables it, while (2, 2) or (1, 3)
            // keep it enabled.
            boolean lastItinery = (currentOffset.offsetX == this.itineraryList.size() - 1);
            ItineraryItem lastItem = (ItineraryItem) this.itineraryList.get(this.itineraryList.size() - 1);
            boolean lastManeuver = (currentOffset.offsetY == lastItem.getManeuvers().size() - 1);

            nextButton.setEnabled(!lastItinery || !lastManeuver);
            prevButton.setEnabled(true);
  
            updateManeuverDisplay(currentOffset);

            mapBuilder.refreshMap();

        } else if (id == ViewIds.maneuver_panel) {

            openItinerary();

        } else if (id == ViewIds.stop_navigation_button) {
            navConnection.stop();
        } else if (id == ViewIds.close_popup_button) {

            hideStopPopup(true);

        } else if (id == ViewIds.show_popup_button) {

            showStopPopup(true);

        } else if (id == ViewIds.briroto_button) {
            // When offline only an alert is shown and intent stays null. When online the session
            // is reset before the editor opens.
            if(!GarminMobileApplication.isNetworkAvailable()){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(StringIds.no_network_title);
                builder.setMessage(StringIds.no_network_message);
                builder.setPositiveButton(android.R.string.ok, null);
  
                builder.create();
                builder.show();
            }else{
                brirotoSession.reset();
                intent = new Intent(this, BrirotoEditorActivity.class);
            }
 
            if (intent != null) {
                startActivity(intent);
            }
        } else if (id == ViewIds.briroto_container) {
            
            Intent activityIntent = new Intent(this, BrirotoFollowersStatusActivity.class);
            startActivity(activityIntent);
            
        } else if (id == ViewIds.return_to_car_button) {
            
            // These two buttons only have listeners in their matching parking state, so each call
            // is reached only from that state.
            lastMileManager.navigateToParkingSpot(this);
            
        } else if (id == ViewIds.destination_button) {
            
            lastMileManager.navigateToDestination(this);
            
        }

    }

    @Override
    protected final void updateScale(MapZoomLevel newLevel, boolean queryDatabase) {
        // zoomLevel is refreshed from getCurrentScale() only when the current maneuver is not
        // a vehicle entry or change. For those maneuvers the scale comes from fitManeuversInView,
        // and zoomLevel keeps its previous value for the next ordinary maneuver. This does nothing
        // before the first route arrives, while itineraryList is null.
        super.updateScale(newLevel, queryDatabase);
        if (itineraryList != null) {
            final StopPhase stopPhase = StopPhase.fromIndex(((ItineraryItem) itineraryList.get(currentOffset.offsetX)).getManeuver(currentOffset.offsetY).getTurnAngle());
            if (stopPhase != StopPhase.ENTER_VEHICLE && stopPhase != StopPhase.CHANGE_VEHICLE) {
                zoomLevel = getCurrentScale();
            }
        }
    }

    private void openItinerary() {
        // Does nothing before the first route; otherwise it passes the current item and maneuver
        // indices as extras.
        if (route != null) {
            Intent intent = new Intent(this, MultiModalItineraryActivity.class);

            intent.putExtra("current_intinerary", currentOffset.offsetX);
            intent.putExtra("currentManeuver", currentOffset.offsetY);

            startActivity(intent);
        }
    }

    private void showStopPopup(boolean animate) {
        stopPopup.setVisibility(View.VISIBLE);
        // Both popup methods check the container's current visibility, so repeat calls neither
        // replay the animation nor flip the toggle. The toggle is disabled while the popup shows
        // and enabled while it is hidden.
        if (stopPopupContainer.getVisibility() != View.VISIBLE) {
            if (animate) {
                Animation animation = AnimationUtils.loadAnimation(this, AnimIds.popup_show);
                stopPopupContainer.setAnimation(animation);
            }
            stopPopupContainer.setVisibility(View.VISIBLE);
            popupToggleButton.setEnabled(false);
        }
    }

    private void hideStopPopup(boolean animate) {
        if (stopPopupContainer.getVisibility() != View.GONE) {
            if (animate) {
                Animation animation = AnimationUtils.loadAnimation(this, AnimIds.popup_hide);
                stopPopupContainer.setAnimation(animation);
            }
            stopPopupContainer.setVisibility(View.GONE);
            popupToggleButton.setEnabled(true);
        }
    }

    private void updateManeuverDisplay(Offset navInfo) {
        // Update status info
        ItineraryItem itinerary = (ItineraryItem) itineraryList.get(navInfo.offsetX);
        // Relies on itineraryList being set and on navInfo pointing at an existing item and
        // maneuver.
        Maneuver maneuver = itinerary.getManeuver(navInfo.offsetY);

        int transitColor = maneuver.getColor();
        String shortName = maneuver.getShortText();
        String longName = maneuver.getText();
        String headSign = maneuver.getLongText();
        String agencyName = maneuver.getAudio();

        // The maneuver's colour and four text fields go with the item's description for this
        // maneuver into TransitUtils.buildHighlightedText, and the spannable result becomes the
        // status text.
        String description = itinerary.getDescription(navInfo.offsetY);
        SpannableString highlightedText = TransitUtils.buildHighlightedText(description, transitColor, shortName, longName, agencyName, headSign);
        statusText.setText(highlightedText, TextView.BufferType.SPANNABLE);

        StopPhase phase = StopPhase.fromIndex(maneuver.getTurnAngle());
        TravelMode mode = maneuver.getMode();

        // For driving and walking, the code finds the route leg whose maneuver has this maneuver's
        // index and passes that leg index minus one to the map builder. Example: a match at leg 3
        // sends 2, and no match turns -1 into -2. Other modes send 0.
        if (TravelMode.MODE_AUTOMOTIVE == mode || TravelMode.MODE_WALKING == mode) {
            Route currentRoute = route;

            final int legCount = currentRoute.countLegs();
            int legIndex = -1;
            for (int i = 0; i < legCount; ++i) {
                if (currentRoute.hasManeuver(i) && currentRoute.getManeuver(i).getIndex() == maneuver.getIndex()) {
                    legIndex = i;
                    break;
                }
            }
            --legIndex;
            mapBuilder.setManeuverIndex(legIndex);
        } else {
            mapBuilder.setManeuverIndex(0);
        }

        // && binds tighter than ||, so any driving maneuver with a nonzero index qualifies. A
        // walking maneuver also needs a phase other than entering, exiting, changing, leaving or
        // starting at a stop. Index 0 never shows the icon.
        if (maneuver.getIndex() != 0 && (TravelMode.MODE_AUTOMOTIVE == mode || TravelMode.MODE_WALKING == mode && phase != StopPhase.ENTER_VEHICLE && phase != StopPhase.EXIT_VEHICLE && phase != StopPhase.CHANGE_VEHICLE && phase != StopPhase.LEAVE_STOP && phase != StopPhase.START_AT_STOP)) {
            int res;
            // The kind picks the turn, mirrored turn, destination or default icon; the distance
            // text is getSubType formatted by unitsFormatter.
            switch (maneuver.getKind()) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                    res = dayMode ? DrawableIds.maneuver_turn_day : DrawableIds.maneuver_turn_night;
                    break;
                case 9:
                    res = dayMode ? DrawableIds.mode_destination_day : DrawableIds.mode_destination_night;
                    break;
                case 10:
                case 12:
                case 13:
                case 14:
                case 16:
                    res = dayMode ? DrawableIds.maneuver_turn_mirrored_day : DrawableIds.maneuver_turn_mirrored_night;
                    break;
                default:
                    res = dayMode ? DrawableIds.maneuver_default_day : DrawableIds.maneuver_default_night;
                    break;
            }
            maneuverIcon.setImageResource(res);
            String stopDistance = unitsFormatter.formatDistance(maneuver.getSubType());
            stopInfoText.setText(stopDistance);
            maneuverIcon.setVisibility(View.VISIBLE);
            stopInfoText.setVisibility(View.VISIBLE);
        } else {
            maneuverIcon.setVisibility(View.GONE);
            stopInfoText.setVisibility(View.GONE);
            // Hiding the icon also resets the map builder's maneuver index to 0, overriding the
            // leg index set above.
            mapBuilder.setManeuverIndex(0);
        }

        // Approaching a stop, boarding or changing shows the popup for the following itinerary
        // item and reveals the toggle. Other phases hide the popup without animation and make the
        // toggle invisible, so it still takes space.
        final boolean isTransfer = (phase == StopPhase.APPROACH_STOP || phase == StopPhase.ENTER_VEHICLE || phase == StopPhase.CHANGE_VEHICLE);
        if (!isTransfer) {
            hideStopPopup(false);
            popupToggleButton.setVisibility(View.INVISIBLE);
        } else {
            ItineraryItem transferTo = (ItineraryItem) itineraryList.get(navInfo.offsetX + 1);
            stopPopup.setItinerary(transferTo);
            showStopPopup(false);
            popupToggleButton.setVisibility(View.VISIBLE);
        }

        // For boarding and transfers, the view is fitted to the boarding maneuver, every maneuver
        // of the next item, and the first maneuver of the item after that, if there is one.
        if (phase == StopPhase.ENTER_VEHICLE || phase == StopPhase.CHANGE_VEHICLE) {
            // Example: boarding at item 2 of 5 fits the boarding maneuver, every maneuver of item
            // 3 and the first of item 4. At item 3 of 5, 5 < 5 fails, so only item 4 is added.
            final List maneuvers = new ArrayList();
            maneuvers.add(maneuver);
            ItineraryItem next = (ItineraryItem) itineraryList.get(navInfo.offsetX + 1);
            if (next != null && next.getManeuvers().size() > 0) {
                maneuvers.addAll(next.getManeuvers());
            }
            ItineraryItem nextNext = navInfo.offsetX + 2 < itineraryList.size() ? (ItineraryItem) itineraryList.get(navInfo.offsetX + 2) : null;
            if (nextNext != null && nextNext.getManeuvers().size() > 0) {
                maneuvers.add(nextNext.getManeuver(0));
            }

            fitManeuversInView(maneuvers);
        } else {
            // Ordinary maneuvers go back to zoomLevel, which updateScale keeps from non-boarding
            // steps, so leaving a fitted boarding view restores the user's zoom.
            setScale(zoomLevel, true);
            // Jump to the maneuver
            Maneuver m = ((ItineraryItem) itineraryList.get(navInfo.offsetX)).getManeuver(navInfo.offsetY);
            int x = m.getPosition().x;
            int y = m.getPosition().y;

            if (!initialFitPending) {
                animateMapTo(x, y, 0.0f, true);
            } else {
                // Clear the flag that caused us to jump to the first maneuver
                // so that a recalculation can work.
                initialFitPending = false;
            }

            panelLayout.setBackgroundResource(panelBackground);
        }

        // Set start mode icon
        int res;
        // Switches on the item's TravelMode; any mode not listed, driving and walking included,
        // gets the default icon.
        switch (((ItineraryItem) itineraryList.get(navInfo.offsetX)).getMode()) {
            case MODE_BUS:
                res = dayMode ? DrawableIds.mode_bus_day : DrawableIds.mode_bus_night;
                break;
            case MODE_TAXI:
                res = dayMode ? DrawableIds.mode_taxi_day : DrawableIds.mode_taxi_night;
                break;
            case MODE_METRO_RAILWAY:
                res = dayMode ? DrawableIds.mode_metro_day : DrawableIds.mode_metro_night;
                break;
            case MODE_RAILROAD:
                res = dayMode ? DrawableIds.mode_railroad_day : DrawableIds.mode_railroad_night;
                break;
            case MODE_FUNICULAR:
                res = dayMode ? DrawableIds.mode_funicular_day : DrawableIds.mode_funicular_night;
                break;
            case MODE_TRAM:
                res = dayMode ? DrawableIds.mode_tram_day : DrawableIds.mode_tram_night;
                break;
            case MODE_TROLLEY:
                res = dayMode ? DrawableIds.mode_trolley_day : DrawableIds.mode_trolley_night;
                break;
            case MODE_WATER_TAXI:
                res = dayMode ? DrawableIds.mode_water_taxi_day : DrawableIds.mode_water_taxi_night;
                break;
            case MODE_FERRY:
                res = dayMode ? DrawableIds.mode_ferry_day : DrawableIds.mode_ferry_night;
                break;
            default:
                res = dayMode ? DrawableIds.mode_default_day : DrawableIds.mode_default_night;
                break;
        }
        startModeIcon.setImageResource(res);

        // Set end mode icon
        if (navInfo.offsetX >= itineraryList.size() - 1) {
            res = dayMode ? DrawableIds.mode_destination_day : DrawableIds.mode_destination_night;
        } else {
            switch (((ItineraryItem) itineraryList.get(navInfo.offsetX + 1)).getMode()) {
                case MODE_BUS:
                    res = dayMode ? DrawableIds.mode_bus_day : DrawableIds.mode_bus_night;
                    break;
                case MODE_TAXI:
                    res = dayMode ? DrawableIds.mode_taxi_day : DrawableIds.mode_taxi_night;
                    break;
                case MODE_METRO_RAILWAY:
                    res = dayMode ? DrawableIds.mode_metro_day : DrawableIds.mode_metro_night;
                    break;
                case MODE_RAILROAD:
                    res = dayMode ? DrawableIds.mode_railroad_day : DrawableIds.mode_railroad_night;
                    break;
                case MODE_FUNICULAR:
                    res = dayMode ? DrawableIds.mode_funicular_day : DrawableIds.mode_funicular_night;
                    break;
                case MODE_TRAM:
                    res = dayMode ? DrawableIds.mode_tram_day : DrawableIds.mode_tram_night;
                    break;
                case MODE_TROLLEY:
                    res = dayMode ? DrawableIds.mode_trolley_day : DrawableIds.mode_trolley_night;
                    break;
                case MODE_WATER_TAXI:
                    res = dayMode ? DrawableIds.mode_water_taxi_day : DrawableIds.mode_water_taxi_night;
                    break;
                case MODE_FERRY:
                    res = dayMode ? DrawableIds.mode_ferry_day : DrawableIds.mode_ferry_night;
                    break;
                default:
                    res = dayMode ? DrawableIds.mode_default_day : DrawableIds.mode_default_night;
                    break;
            }
        }
        endModeIcon.setImageResource(res);

        // Set transfer icon
        boolean isComplete = false;
        // The completed icon is used only when the next item exists, is not the last item, and
        // reports complete. Example: with 4 items, offset 1 checks item 2, while offset 2 gives 3
        // < 3, which fails and leaves the plain icon.
        if (navInfo.offsetX + 1 < itineraryList.size() - 1) {
            ItineraryItem itineraryItem = (ItineraryItem) itineraryList.get(navInfo.offsetX + 1);
            if (itineraryItem != null) {
                isComplete = itineraryItem.isComplete();
            }
        }
        if (isComplete) {
            res = dayMode ? DrawableIds.transfer_complete_day : DrawableIds.transfer_complete_night;

            transferIcon.setImageResource(res);
        } else {
            res = dayMode ? DrawableIds.transfer_day : DrawableIds.transfer_night;
            transferIcon.setImageResource(res);
        }
        
        findViewById(ViewIds.maneuver_panel).invalidate();
    }

    private void fitManeuversInView(List maneuvers) {
        // Takes the bounding box of the maneuver positions. The only caller always includes the
        // boarding maneuver, so the bounds are always set.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        final int size = maneuvers.size();
        for (int i = 0; i < size; ++i) {
            final Position p = ((Maneuver) maneuvers.get(i)).getPosition();
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
        }

        // Halve before adding to avoid overflow.
        int centerX = minX / 2 + maxX / 2;
        // Each half truncates toward zero, so a min of 10 and a max of 21 give 5 + 10 = 15; the
        // centre can sit up to one unit off the exact midpoint.
        int centerY = minY / 2 + maxY / 2;

        // The map view's pixel size is divided by display density to get density-independent units
        // before MapZoomSelector picks a level that fits the box.
        final float scale = getResources().getDisplayMetrics().density;
        final MapZoomLevel selectZoomLevel = MapZoomSelector.selectZoomLevel(maxX, maxY, minX, minY, (int) (mapView.getWidth() / scale), (int) (mapView.getHeight() / scale));
        setScale(selectZoomLevel, true);

        // This follows the same one-shot rule as ordinary maneuvers: after a configuration change
        // the first fit sets the scale but does not pan.
        if (!initialFitPending) {
            animateMapTo(centerX, centerY, 0.0f, true);
        } else {
            initialFitPending = false;
        }
    }

    private void updateStatus() {
        // Maps the navigation state to a status string. En route, not started and arriving return
        // early and leave the text unchanged, and both waiting-for-GPS states also show the
        // no-signal icon.
        NavState state = navConnection.getState();
        int message;
        switch (state) {
            case WAITING_FOR_GPS:
            case WAITING_FOR_GPS_TO_ROUTE:
                updateSpeedIcon(false, 0.0f);

                message = StringIds.waiting_for_gps;
                break;
            case WAITING_FOR_REROUTE:
            case RECALC_ERROR:
                // "loading route"
                message = StringIds.loading_route;
                break;
            case GPS_IS_OFF:
                message = StringIds.gps_is_off;
                break;

            case EN_ROUTE:
            case NOT_STARTED:
            case IS_ARRIVING:
                // Status for these cases is handled elsewhere.
                return;
            default:
                message = StringIds.nav_status_unknown;
                break;
        }

        statusText.setText(message);
    }

    /** Update GPS accuracy icon with appropriate display */
    private void updateSpeedIcon(boolean hasGps, float speed) {
        // onLocationChanged passes the fix accuracy as speed, so lower means better. The bands are
        // [0, 20) excellent, [20, 30) good, [30, 40) fair and [40, 100) weak; 100 or more, and
        // negatives, are poor. Example: 25 gives good. hasGps false always gives the no-signal
        // icon.
        int res = -1;
        if (hasGps) {
            if (speed >= 0 && speed < 20) {
                res = dayMode ? DrawableIds.gps_signal_excellent_day : DrawableIds.gps_signal_excellent_night;
            } else if (speed >= 20 && speed < 30) {
                res = dayMode ? DrawableIds.gps_signal_good_day : DrawableIds.gps_signal_good_night;
            } else if (speed >= 30 && speed < 40) {
                res = dayMode ? DrawableIds.gps_signal_fair_day : DrawableIds.gps_signal_fair_night;
            } else if (speed >= 40 && speed < 100) {
                res = dayMode ? DrawableIds.gps_signal_weak_day : DrawableIds.gps_signal_weak_night;
            } else {
                res = dayMode ? DrawableIds.gps_signal_poor_day : DrawableIds.gps_signal_poor_night;
            }
        } else {
            res = dayMode ? DrawableIds.gps_signal_none_day : DrawableIds.gps_signal_none_night;
        }
        speedIcon.setImageResource(res);

        // Raises the container in its parent's drawing order, then redraws it with the new icon.
        speedContainer.bringToFront();
        speedContainer.invalidate();
    }

    // NavService Listener methods
    @Override
    public final void onNavLocationChanged(Location location) {
        // Passes the navigation service's position to the map superclass.
        updateCurrentLocation(location);
    }

    @Override
    public final void onRouteChanged(Route newRoute) {
        // A null route is ignored and the previous display stays.
        if (newRoute != null) {
            routeUnavailable = false;

            route = newRoute;
            // Must be set before updateManeuverDisplay, which reads itineraryList.
            itineraryList = newRoute.getItineraryItems();

            summaryCard.setEnabled(true);

            // Restores the step and zoom that onPause saved into this route.
            currentOffset = this.route.getSummary();

            MapZoomLevel initialZoom = this.route.getMapStyle();
            if (initialZoom != null) {
                zoomLevel = initialZoom;
            }
            updateManeuverDisplay(currentOffset);

            // Uses the same end-of-route test as the next button.
            boolean lastItinery = (currentOffset.offsetX == itineraryList.size() - 1);
            ItineraryItem lastItem = (ItineraryItem) itineraryList.get(itineraryList.size() - 1);
            boolean lastManeuver = (currentOffset.offsetY == lastItem.getManeuvers().size() - 1);

            nextButton.setEnabled(!lastItinery || !lastManeuver);
            prevButton.setEnabled(currentOffset.offsetX != 0 || currentOffset.offsetY != 0);
            
            routeUnavailable = false;
            if (route == null || routeUnavailable) {
                updateStatus();
            }

            // onPause stored isActive as not panning, so a route left while following recenters,
            // while one left mid-pan keeps the map where the display put it.
            if (route.isActive()) {
                recenterMap();
            }

            // The route goes to the map builder last, after the maneuver index has been set.
            mapBuilder.setRoute(newRoute, false);
        }
    }

    @Override
    public final void onRerouteStarted() {
        // Resets the shared offset in place to the first maneuver and marks the route unavailable.
        // The status loop then leaves the loading text alone, and stepping stays off until
        // onRouteChanged.
        currentOffset.offsetX = 0;
        currentOffset.offsetY = 0;
        routeUnavailable = true;
        statusText.setText(StringIds.loading_route);
        summaryCard.setEnabled(false);
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
    }

    /**
     * These per-maneuver callbacks do nothing; the display changes only through route changes and
     * the step buttons.
     */
    @Override
    public final void onManeuverPassed(int maneuverIndex) {
    }

    @Override
    public final void onManeuverAnnounced(int maneuverIndex) {
    }

    @Override
    public final void onNewManeuver(int maneuverIndex) {
    }

    @Override
    public final void onNavStarted() {
    }

    @Override
    public final void onLegChanged(int legIndex) {
    }

    @Override
    public final void onOnRoute() {
    }

    @Override
    public final void onOffRoute() {
    }

    @Override
    public final void onDestinationReached() {
    }

    @Override
    public final void onPlaceChanged(Place newPlace) {
    }

    @Override
    public final void onGuidanceError(int status) {
        // The window check comes before the status switch, so statuses 0 and 6 are also ignored
        // inside it. Example: with a dialog at 100000 ms, an error at 110000 is dropped and one at
        // 115000 proceeds.
        final long currentTime = System.currentTimeMillis();
        // Show at most one error dialog every 15 seconds.
        if ((currentTime - lastDialogTime) < 15000) {
            return;
        }

        int dialogId;
        // Status 2 maps to dialog 7, 4 to 8 and 5 to 9; 0 is ignored, 6 only shows the no-signal
        // icon, and anything else maps to 6.
        switch (status) {
            case 0:
                return;
            case 2:
                dialogId = 7;
                break;
            case 4:
                dialogId = 8;
                break;
            case 5:
                dialogId = 9;
                break;
            case 6:
                updateSpeedIcon(false, 0.0f);
                return;
            default:
                dialogId = 6;
                break;
        }

        updateStatus();
        // lastDialogTime advances only if showDialog returns normally. A failure posts
        // ACTION_FORCE_SHOW_DIALOG so the handler retries the same id.
        try {
            showDialog(dialogId);
            lastDialogTime = currentTime;
            // Every dialog except 7 is closed five seconds later by ACTION_DISMISS_DIALOG.
            if (dialogId != 7) {
                Message message = handler.obtainMessage(ACTION_DISMISS_DIALOG, dialogId, 0);
                handler.sendMessageDelayed(message, 5000);
            }
        } catch (Exception ex) {
            handler.obtainMessage(ACTION_FORCE_SHOW_DIALOG, dialogId, 0).sendToTarget();
            Log.e(TAG, "Error showing error dialog", ex);
        }
    }

    @Override
    public final List findPlacesNear(MapZoomLevel zoom, int lon, int lat, int velocity, int heading) {
        // queryFeatures takes velocity and heading before lon and lat, so the arguments are
        // reordered; 128 is forwarded unchanged.
        return queryFeatures(128, zoom, velocity, heading, lon, lat);
    }

    @Override
    public final List findPlacesAlong(MapZoomLevel zoom, int lon, int lat, int velocity, int heading) {
        MapLayerConnection.getVersionCode();
        // The result of getVersionCode is discarded; the query uses the same argument order as
        // findPlacesNear, with 1870.
        return queryFeatures(1870, zoom, velocity, heading, lon, lat);
    }

    /** Location manager has reported a new position */
    @Override
    public void onLocationChanged(Location location) {
        // Only the newest accuracy message is kept. The GPS-lost watchdog is then re-armed, so if
        // no fix arrives for 5 seconds the icon shows no signal. Example: fixes at 0 s and 3 s,
        // then none, show no signal at 8 s.
        handler.removeMessages(ACTION_GPS_ACCURACY);
        handler.obtainMessage(ACTION_GPS_ACCURACY, Float.valueOf(location.getAccuracy())).sendToTarget();
        handler.removeMessages(ACTION_GPS_LOST);
        Message m = handler.obtainMessage(ACTION_GPS_LOST);
        handler.sendMessageDelayed(m, 5000);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Ignore
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Ignore
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Ignore
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;

        switch (msg.what) {
            // Activity.dismissDialog throws for an id that was never shown with showDialog; such
            // failures are only logged.
            case ACTION_DISMISS_DIALOG:
                // The given dialog 'id' times out after a few seconds.
                try {
                    final int messageType = msg.arg1;
                    dismissDialog(messageType);
                } catch (Exception ex) {
                    Log.e(TAG, "Exception occured at dismiss dialog: " + msg.arg1);
                }
                break;

            case ACTION_FORCE_SHOW_DIALOG:
                // This retry is not wrapped in a try block, and it uses the same rule as
                // onGuidanceError: dialog 7 is never auto-dismissed.
                showDialog(msg.arg1);
                final int id = msg.arg1;
                if (id != 7) {
                    Message m = handler.obtainMessage(ACTION_DISMISS_DIALOG, id, 0);
                    handler.sendMessageDelayed(m, 5000);
                }
                break;

            case 433:
            case 434:
                // Nothing to do
                break;

            // Opens the system location settings screen by its standard action string, then
            // finishes this activity.
            case ACTION_OPEN_LOCATION_SETTINGS:
                startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                finish();
                break;

            case ACTION_CLOSE_APP:
                finish();
                break;

            case ACTION_GPS_LOST:
                updateSpeedIcon(false, 0.0f);
                break;

            case ACTION_GPS_ACCURACY:
                updateSpeedIcon(true, ((Float) msg.obj).floatValue());
                break;

            case ACTION_UPDATE_STATUS_TEXT:
                // Update in a loop for when the status changes while the activity is visible.
                if (!navConnection.isRunning() && !routeUnavailable) {
                    // The routeUnavailable flag is here to block the status message so
                    // it doesn't override the "loading route" message.
                    updateStatus();
                }
                // Reposted on every pass whether or not the status was updated, so the loop runs
                // until onPause removes it.
                handler.sendMessageDelayed(handler.obtainMessage(ACTION_UPDATE_STATUS_TEXT), 1000);
                break;

            default:
                handled = super.handleMessage(msg);
                break;
        }
        return handled;
    }
    
    final void showBrirotoButton() 
    {
        // Showing only reveals the button, while hiding also resets both texts to their
        // placeholders.
        flipAnimator.show(brirotoButton);
    }

    final void hideBrirotoButton()
    {
        // the timer label -  no active tickets
        remainingTimeView.setText("  --:--");
        itineraryCountView.setText("0 / 0");
        flipAnimator.hide();
    }

    @Override
    public final void onStateChanged(int newState) {
        // Session states 1, 2 and 10 become message codes 3, 2 and 1 on mapMessageHandler, and any
        // other state is ignored. MapMessageCallback handles each code when the handler's looper
        // delivers it.
        switch (newState) {
            case 1:
                mapMessageHandler.sendMessage(mapMessageHandler.obtainMessage(3));
                break;
            case 2:
                mapMessageHandler.sendMessage(mapMessageHandler.obtainMessage(2));
                break;
            case 10:
                mapMessageHandler.sendMessage(mapMessageHandler.obtainMessage(1));
                break;
            default:
                break;
        }

    }

    @Override
    protected final void recenterMap() {
        // The reference place is cleared before the superclass recenter runs.
        setReferencePlace(null);
        super.recenterMap();
    }
}
