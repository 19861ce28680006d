/*
 * Runs turn-by-turn navigation as an Android service. Public calls from bound clients and
 * preference changes become messages for a NavStateHandler that runs on the service's own
 * HandlerThread. That handler reports back through notifyNavEvent, notifyLocationChanged and the
 * error callbacks, which fan events out to nav and route listeners. The handler's location
 * tracking is switched on when the first nav listener arrives or navigation starts, and off when
 * the last listener leaves while not guiding. Maneuver data is copied into the service's own
 * ManeuverInfo under its monitor, so the distance and time getters can be read from any thread.
 * onCreate must run before anything else, because it builds the handler, its thread and the timer.
 */
package com.garmin.android.obn.client.service.nav;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Config;
import android.util.Log;

import com.garmin.android.obn.client.DayNightListener;
import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ResBool;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.opengl.RouteRenderingController;
import com.garmin.android.obn.client.mpm.ui.MapActivity;
import com.garmin.android.obn.client.nav.NavListener;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.nav.RouteListener;
import com.garmin.android.obn.client.settings2.SettingsPrefs;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class NavService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener,
        LocationListener, DayNightListener {

    /**
     * Created in onCreate; almost every method here dereferences it, so none of them may run
     * before onCreate.
     */
    NavStateHandler stateHandler;
    /**
     * Looper of the HandlerThread started in onCreate; it is handed to the single location
     * listener and is quit through the handler in onDestroy.
     */
    private Looper looper;

    private NavBinder binder;
    /**
     * Drives the LocationSampleTask at a fixed rate and is cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * Non-null only while the camera_alerts mode is above zero and the subscription is paid; it is
     * passed along with each navigation request.
     */
    String cameraAlertLabel;
    /**
     * Last isSubscribed value seen, so that onDayNightChanged posts a message only when the value
     * flips.
     */
    private boolean lastSubscriptionState;
    /**
     * Set by requestDetour; cleared by startNavigation, stopNavigation and onRouteCalculated.
     */
    boolean detourPending;
    /**
     * Set when the vehicle preference changes and cleared by onRouteCalculated.
     */
    boolean vehicleChanged;
    boolean clearRouteOnDetour;
    /**
     * Serialized from the current route by requestDetour.
     */
    String destinationLabel;

    /**
     * Guards the check of navListeners' size together with the start or stop of tracking, so a
     * listener change and the tracking switch happen as one step.
     */
    final byte[] lock = new byte[0];

    /**
     * Copy-on-write, so a notification loop iterates a snapshot even while listeners are added or
     * removed from other threads.
     */
    final CopyOnWriteArraySet<NavListener> navListeners = new CopyOnWriteArraySet<NavListener>();
    private final CopyOnWriteArraySet<RouteListener> routeListeners = new CopyOnWriteArraySet<RouteListener>();

    /**
     * These flags are shared between caller threads and the handler thread; autoReroute and
     * periodicRefresh start out true.
     */
    final AtomicBoolean walking = new AtomicBoolean();
    final AtomicInteger distanceUnits = new AtomicInteger();
    final AtomicBoolean paidSubscription = new AtomicBoolean();
    final AtomicBoolean alertsEnabled = new AtomicBoolean();
    final AtomicBoolean autoReroute = new AtomicBoolean(true);
    final AtomicBoolean periodicRefresh = new AtomicBoolean(true);

    /** Start of a detour request, taken when requestDetour asks for one. */
    Position detourOrigin;

    /** Whether the state handler is receiving location updates. */
    private volatile boolean tracking;

    /**
     * The service's own snapshot of the handler's maneuver data; its monitor guards every read in
     * the getters and every write in copyState.
     */
    private final ManeuverInfo maneuverInfo = new ManeuverInfo();

    /**
     * Loads cached preferences, builds the handler thread and its helpers, registers listeners and
     * schedules sampling.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);

        int units = SettingsPrefs.getIntPreferenceValue(prefs, "distance_units", 0);
        distanceUnits.set(units);

        int mode = SettingsPrefs.getIntPreferenceValue(prefs, "camera_alerts", 0);
        // The label is set only for a positive mode; mode 0 leaves it null.
        if (mode > 0) {
            cameraAlertLabel = getString(StringIds.camera_alerts_label);
        }

        alertsEnabled.set(getResources().getBoolean(ResBool.alerts_enabled));

        // A missing key counts as subscribed; an unpaid state overrides the camera label and alert
        // flag set just above.
        boolean hasSubscription = prefs.getBoolean("paid_subscription", true);
        paidSubscription.set(hasSubscription);

        if (!hasSubscription) {
            cameraAlertLabel = null;
            alertsEnabled.set(false);
        }

        // Drops any foreground state, which startNavigation enters again when guidance begins.
        stopForeground(true);

        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        HandlerThread thread = new HandlerThread("NavService");
        thread.start();

        looper = thread.getLooper();
        LocationSampleTask sampleTask = new LocationSampleTask(this);
        NavSoundHelper soundHelper = new NavSoundHelper(this);
        JunctionViewManager junctionViewManager = new JunctionViewManager(this);
        // Both helpers are started before the handler receives them.
        soundHelper.start();
        junctionViewManager.start();
        stateHandler = new NavStateHandler(this, looper, sampleTask, soundHelper,
                junctionViewManager);

        GarminMobileApplication.getDataManager().addDayNightListener(this);
        lastSubscriptionState = GarminMobileApplication.getDataManager().isSubscribed();

        detourPending = false;
        clearRouteOnDetour = false;
        vehicleChanged = false;

        // This is added once the handler exists, because adding the first listener can switch
        // tracking on through stateHandler.
        addNavListener(new RouteRenderingController(this));

        // run the sample task every 2 minutes
        timer.scheduleAtFixedRate(sampleTask, 0, 120000);
    }

    /**
     * The foreground action attaches the service as the single location listener on the handler's
     * looper, and the background action detaches it. Tracking is toggled only when listeners exist
     * and no guidance is running, so active guidance keeps its location updates in the background.
     * A null intent is ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ("NavService.appInForeground".equals(action)) {
                GarminMobileApplication.getLocationManager().setSingleListener(this, looper);
                synchronized (lock) {
                    if (navListeners.size() > 0 && !isGuiding()) {
                        startTracking();
                    }
                }
            } else if ("NavService.appInBackground".equals(action)) {
                GarminMobileApplication.getLocationManager().clearSingleListener();
                synchronized (lock) {
                    if (navListeners.size() > 0 && !isGuiding()) {
                        stopTracking();
                    }
                }
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Location updates and listeners are removed and the timer is cancelled before the handler's
     * looper quits and its map display and alerts stop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // "location" is the system service name that returns the platform LocationManager.
        LocationManager lm = (LocationManager) getSystemService("location");
        lm.removeUpdates(this);
        GarminMobileApplication.getLocationManager().clearSingleListener();
        stopTracking();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        GarminMobileApplication.getDataManager().removeDayNightListener(this);

        if (timer != null) {
            timer.cancel();
        }

        stopForeground(true);
        stateHandler.getLooper().quit();
        stateHandler.mapDisplay.stop();
        stateHandler.alerts.stop();
    }

    /**
     * The binder is created lazily, once, under the service monitor; every client gets the same
     * instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        synchronized(this) {
            if (binder == null) {
                binder = new NavBinder(this);
            }
        }
        return binder;
    }

    /**
     * Tracking starts only on the move from zero listeners to one, while not guiding. A newly
     * added listener then catches up on current state outside the lock: it gets the current route
     * if navigating, routing or walking, and error 5 if GPS is off while waypoints exist. Adding a
     * listener twice triggers none of this.
     */
    public final void addNavListener(NavListener listener) {
        boolean added;
        synchronized (lock) {
            if (added = navListeners.add(listener)) {
                if (navListeners.size() == 1 && !isGuiding()) {
                    startTracking();
                }
            }
        }
        if (added) {
            Route route = stateHandler.route;
            if (route != null && (isNavigatingOrRouting() || walking.get())) {
                listener.onRouteChanged(route);
            }

            if (getNavStatus() == NavState.GPS_IS_OFF && stateHandler.waypoints.size() != 0) {
                listener.onGuidanceError(5);
            }
        }
    }

    public final void removeNavListener(NavListener navListener) {
        synchronized (lock) {
            // Tracking stops only when this removal empties the set and no guidance is running.
            if (navListeners.remove(navListener) && navListeners.size() == 0 && !isGuiding()) {
                stopTracking();
            }
        }
    }

    /**
     * Takes no lock; like addNavListener, it replays the current route to the new listener when
     * one applies.
     */
    public final void addRouteListener(RouteListener listener) {
        routeListeners.add(listener);

        Route route = stateHandler.route;
        if (route != null && (isNavigatingOrRouting() || walking.get())) {
            listener.onRouteChanged(route);
        }
    }

    public final void removeRouteListener(RouteListener listener) {
        routeListeners.remove(listener);
    }

    /**
     * Registers the handler on its own looper, so location callbacks run on the handler thread.
     */
    private void startTracking() {
        tracking = true;
        GarminMobileApplication.getLocationManager().addListenerOn(stateHandler, stateHandler.getLooper());
    }

    final void stopTracking() {
        tracking = false;
        GarminMobileApplication.getLocationManager().removeListener(stateHandler);
    }

    /**
     * A mode of 1 selects walking. Places must be non-empty, because the last entry, cast to
     * Place, supplies the notification text. An origin is built only when both coordinates are
     * non-zero; for example, (0, 5) sends a null origin. The service goes into the foreground with
     * an ongoing notification before the request is posted.
     */
    public final void startNavigation(int latitude, int longitude, List places,
            int mode, int profileFlags) {
        walking.set(mode == 1);

        // Tracking may be off even with listeners attached, e.g. while the app is in the background.
        synchronized (lock) {
            if (!tracking) {
                startTracking();
            }
        }

        detourPending = false;

        Position origin = null;
        if (latitude != 0 && longitude != 0) {
            origin = new Position(latitude, longitude);
        }
        // The handler receives these values in this order in a single message, so the order must
        // match what the handler reads.
        Object[] params = {
                places, profileFlags, mode, cameraAlertLabel, origin
        };

        Place place = (Place) places.get(places.size() - 1);
        String label = place.getName();

        Notification notification = new Notification(DrawableIds.navigation_notification_icon,
                getString(StringIds.navigation_notification), System.currentTimeMillis());
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        Intent intent = new Intent(this, GarminMobileActivity.class);
        intent.putExtra("starting_intent", MapActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_UPDATE_CURRENT, an existing pending intent for this request code gets the new
        // extras instead of a second intent being created.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 123, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(this, getString(StringIds.navigation_notification), label, contentIntent);
        startForeground(53, notification);

        stateHandler.obtainMessage(545, params).sendToTarget();
    }

    /**
     * These methods only post a message; the work runs later on the handler thread.
     */
    public final void recalculateRoute() {
        stateHandler.obtainMessage(555).sendToTarget();
    }

    public final void refreshRoute() {
        stateHandler.obtainMessage(557).sendToTarget();
    }

    /**
     * Returns the handler's own list rather than a copy, so callers see later changes, including
     * the clear in stopNavigation.
     */
    public final List getWaypoints() {
        return stateHandler.waypoints;
    }

    /**
     * Requires a current route. The handler's current position is copied as the detour origin
     * before the recalculation is posted, so the handler reads the flags and origin already set.
     */
    public final void requestDetour() {
        detourPending = true;
        clearRouteOnDetour = true;
        detourOrigin = new Position(stateHandler.maneuverInfo.position);
        destinationLabel = stateHandler.route.serializeFrom(stateHandler.route.getExtraValue());
        recalculateRoute();
    }

    /**
     * Tracking stays on while nav listeners remain, since they still want locations.
     */
    public final void stopNavigation() {
        synchronized(lock) {
            if (navListeners.size() == 0) {
                stopTracking();
            }
        }

        detourPending = false;
        // Cleared on the caller's thread before the message is posted, so isGuiding with GPS off
        // reports false at once.
        stateHandler.waypoints.clear();
        stopForeground(true);
        stateHandler.sendEmptyMessage(551);
    }

    public final NavState getNavStatus() {
        return (NavState) stateHandler.navStatus.get();
    }

    public final Route getRoute() {
        return stateHandler.route;
    }

    /**
     * Writes the last waypoint's coordinates into pos; with no waypoints it logs and leaves pos
     * unchanged.
     */
    public final void fillDestination(Position pos) {
        if (stateHandler.waypoints.size() == 0) {
            Log.e("NavService", "No destinations is set");
            return;
        }

        Place place = (Place) stateHandler.waypoints.get(stateHandler.waypoints.size() - 1);
        pos.setPosition(place.getLatitude(), place.getLongitude());
    }

    public final Place getDestination() {
        return stateHandler.waypoints.size() == 0 ?
                null : (Place) stateHandler.waypoints.get(stateHandler.waypoints.size() - 1);
    }

    public final void replayManeuver() {
        stateHandler.obtainMessage(556).sendToTarget();
    }

    /**
     * Guiding in every state except NO_ROUTE, WAITING_FOR_GPS, and GPS_IS_OFF with no waypoints;
     * for example, GPS_IS_OFF with one waypoint still counts as guiding.
     */
    public final boolean isGuiding() {
        boolean guiding = true;

        NavState state = getNavStatus();
        if (state == NavState.GPS_IS_OFF) {
            if (stateHandler.waypoints.size() == 0) {
                guiding = false;
            }
        } else if (state == NavState.NO_ROUTE || state == NavState.WAITING_FOR_GPS) {
            guiding = false;
        }

        return guiding;
    }

    /**
     * The same rule as isGuiding, except that WAITING_FOR_GPS_TO_ROUTE also counts as not
     * navigating, so that state is guiding but not navigating.
     */
    public final boolean isNavigatingOrRouting() {
        boolean isNavigating = true;

        NavState state = getNavStatus();
        if (state == NavState.GPS_IS_OFF) {
            if (stateHandler.waypoints.size() == 0) {
                isNavigating = false;
            }
        } else if (state == NavState.NO_ROUTE || state == NavState.WAITING_FOR_GPS
                || state == NavState.WAITING_FOR_GPS_TO_ROUTE) {
            isNavigating = false;
        }

        return isNavigating;
    }

    final boolean isTracking() {
        return tracking;
    }

    /**
     * True while following the route: en route or arriving.
     */
    public final boolean isOnRoute() {
        NavState state = getNavStatus();
        return state == NavState.EN_ROUTE || state == NavState.IS_ARRIVING;
    }

    /**
     * A calculation has finished: pending detour and reroute requests are answered.
     */
    final void onRouteCalculated() {
        detourPending = false;
        vehicleChanged = false;
    }

    /**
     * The distances to the destination changed while arriving; getters read them at once.
     */
    final void onArrivalUpdate() {
        copyState(stateHandler.maneuverInfo);
    }

    /**
     * A detour dropped the current route: route listeners are told there is none.
     */
    final void onRouteCleared() {
        notifyNavEvent(stateHandler.maneuverInfo, 0, null);
    }

    public final boolean isWalking() {
        return walking.get();
    }

    public final boolean isPaidSubscription() {
        return paidSubscription.get();
    }

    /**
     * Each getter locks separately, so two successive getter calls may read values from different
     * snapshots.
     */
    public final int getTimeToDestination() {
        synchronized (maneuverInfo) {
            return maneuverInfo.timeToDestination;
        }
    }

    public final int getDistanceToDestination() {
        synchronized (maneuverInfo) {
            return maneuverInfo.distanceToDestination;
        }
    }

    public final int getTimeToWaypoint() {
        synchronized (maneuverInfo) {
            return maneuverInfo.timeToWaypoint;
        }
    }

    public final int getDistanceToWaypoint() {
        synchronized (maneuverInfo) {
            return maneuverInfo.distanceToWaypoint;
        }
    }

    public final int getTimeToManeuver() {
        synchronized (maneuverInfo) {
            return maneuverInfo.timeToManeuver;
        }
    }

    public final int getDistanceToManeuver() {
        synchronized (maneuverInfo) {
            return maneuverInfo.distanceToManeuver;
        }
    }

    public final int getCurrentLegIndex() {
        synchronized (maneuverInfo) {
            return maneuverInfo.currentLegIndex;
        }
    }

    /**
     * Passes null data, so use it only for ids whose callbacks don't read data.
     */
    final void notifyNavEvent(ManeuverInfo info, int id) {
        notifyNavEvent(info, id, null);
    }

    /**
     * State is copied first, so getters called inside the callbacks see the new values. Route
     * listeners hear of id 0 as a route change and of ids 13 and 15 as reroute requests. Nav
     * listeners are dispatched by id, and any id not listed in the switch produces no nav
     * callback. Data must be a Route for id 0 and a Place for id 16.
     */
    final void notifyNavEvent(ManeuverInfo info, int id, Object data) {
        copyState(info);

        if (id == 0) {
            // Inform listeners the route has been updated
            for (RouteListener listener: routeListeners) {
                listener.onRouteChanged((Route) data);
            }
        } else if (id == 13 || id == 15) {
            for (RouteListener l : routeListeners) {
                l.onRerouteRequested();
            }
        }

        for (NavListener listener : navListeners) {
            switch (id) {
                case 0:
                    listener.onRouteChanged((Route) data);
                    break;

                case 1:
                    listener.onLegChanged(info.currentLegIndex);
                    break;

                case 2:
                    listener.onManeuverAnnounced(info.maneuverIndex);
                    break;

                case 3:
                    listener.onManeuverPassed(info.maneuverIndex);
                    break;

                case 4:
                    listener.onNavStarted();
                    break;

                case 10:
                    listener.onNewManeuver(info.maneuverIndex);
                    break;

                case 11:
                    listener.onOffRoute();
                    break;

                case 12:
                    listener.onDestinationReached();
                    break;

                case 13:
                    listener.onOnRoute();
                    break;

                case 14:
                    listener.onRerouteStarted();
                    break;

                case 16:
                    listener.onPlaceChanged((Place) data);
                    break;
            }
        }

        // After id 13 with no nav listeners left, tracking is stopped without taking the lock.
        if (id == 13 && navListeners.size() == 0) {
            stopTracking();
        }
    }

    /**
     * Copies state before the callbacks for the same reason as notifyNavEvent.
     */
    final void notifyLocationChanged(ManeuverInfo info, Location location) {
        copyState(info);

        for (NavListener listener : navListeners) {
            listener.onNavLocationChanged(location);
        }
    }

    final void onRouteError(RouteException e) {
        // Logs only in debug builds and never for error code 2; listeners are told of every code.
        if (e.errorCode != 2 && Config.DEBUG) {
            Log.e("NavService", "Error calculating route");
        }

        notifyGuidanceError(e.errorCode);
    }

    final void notifyGuidanceError(int errorCode) {
        for (NavListener navListener : navListeners) {
            navListener.onGuidanceError(errorCode);
        }
    }

    /**
     * Each recognised key updates the cached state, and the change is then forwarded to the
     * handler with the key as the message object. The avoidances and limit_walking keys are always
     * forwarded, and unrecognised keys do nothing.
     */
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        boolean notify = false;
        boolean walking, distance, vehicle, camera, subscription;
        walking = distance = vehicle = camera = subscription = false;

        if (key.equals("vehicle")) {
            int vauleInt = SettingsPrefs.getIntPreferenceValue(prefs, key, 0);
            stateHandler.setProfile(vauleInt);
            vehicleChanged = true;
            // An active parking spot ends navigation and resets the last-mile state before walking
            // mode is updated.
            if (GarminMobileApplication.getLastMileManager().isParkingSpotActive()) {
                stopNavigation();
                GarminMobileApplication.getLastMileManager().reset();
            }

            boolean w = vauleInt == 1; //1 for walk mode
            NavService.this.walking.set(w);
            vehicle = walking = true;
        } else if (key.equals("distance_units")) {
            int units = SettingsPrefs.getDistanceUnits(this);
            distanceUnits.set(units);
            distance = true;
        } else if (key.equals("camera_alerts")) {
            int mode = SettingsPrefs.getIntPreferenceValue(prefs, key, 0);
            if (mode > 0) {
                cameraAlertLabel = getString(StringIds.camera_alerts_label);
            } else {
                cameraAlertLabel = null;
            }
            camera = true;
        } else if (key.equals("paid_subscription")) {
            boolean sub = prefs.getBoolean("paid_subscription", true);
            paidSubscription.set(sub);

            // Unpaid clears the label and alerts. Paid restores them as onCreate does, but a
            // camera mode of 0 leaves the label as it was.
            if (!sub) {
                cameraAlertLabel = null;
                alertsEnabled.set(false);
            } else {
                int mode = SettingsPrefs.getIntPreferenceValue(prefs, "camera_alerts", 0);
                if (mode > 0) {
                    cameraAlertLabel = getString(StringIds.camera_alerts_label);
                }

                alertsEnabled.set(getResources().getBoolean(ResBool.alerts_enabled));
            }
            subscription = true;
        } else if (key.equals("route_preference")) {
            String p = prefs.getString("route_preference", "0");
            // The value is stored as a string; only 0 or 1 are accepted, and only when different
            // from the current mode. For example, "2" is ignored, while non-numeric text makes
            // parseInt throw.
            int routePreference = Integer.parseInt(p);
            if (routePreference != stateHandler.routeMode
                    && (routePreference == 0 || routePreference == 1)) {
                stateHandler.routeMode = routePreference;
                notify = true;
            }
        }

        notify = notify || key.equals("avoidances") || key.equals("limit_walking") || walking
                || distance || vehicle || camera || subscription;

        if (notify) {
            Message message = Message.obtain();
            message.what = 550;
            message.obj = key;
            stateHandler.sendMessage(message);
        }
    }

    /**
     * Copies field by field. Position is copied into this service's own object, while other
     * references such as laneSteps and shapePoints are shared with src.
     */
    private void copyState(ManeuverInfo src) {
        synchronized (maneuverInfo) {
            maneuverInfo.maneuverIndex = src.maneuverIndex;
            maneuverInfo.laneSteps = src.laneSteps;
            maneuverInfo.currentLegIndex = src.currentLegIndex;
            maneuverInfo.vertexIndex = src.vertexIndex;
            maneuverInfo.name = src.name;
            maneuverInfo.anchorPosition = src.anchorPosition;
            maneuverInfo.isWaypoint = src.isWaypoint;
            maneuverInfo.isLastManeuver = src.isLastManeuver;
            maneuverInfo.distanceToManeuver = src.distanceToManeuver;
            maneuverInfo.distanceToWaypoint = src.distanceToWaypoint;
            maneuverInfo.distanceToDestination = src.distanceToDestination;
            maneuverInfo.heading = src.heading;
            maneuverInfo.maneuver = src.maneuver;
            maneuverInfo.position.copyFrom(src.position);
            maneuverInfo.shapePoints = src.shapePoints;
            maneuverInfo.legLength = src.legLength;
            maneuverInfo.timeToDestination = src.timeToDestination;
            maneuverInfo.timeToWaypoint = src.timeToWaypoint;
            maneuverInfo.timeToManeuver = src.timeToManeuver;
        }
    }

    @Override
    public final void onDayNightChanged() {
        boolean sub = GarminMobileApplication.getDataManager().isSubscribed();
        if (lastSubscriptionState != sub) {
            lastSubscriptionState = sub;
            stateHandler.obtainMessage(554).sendToTarget();
        }
    }

    /**
     * Empty: the service listens only for provider enable and disable events, and positions reach
     * the handler through its own registration.
     */
    public void onLocationChanged(Location location) {
    }

    public void onProviderDisabled(String s) {
        stateHandler.gpsDisabled();
    }

    public void onProviderEnabled(String s) {
        stateHandler.waitForGps();
    }

    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    /**
     * Ten multipliers that never decrease, from 1.0 in the first three entries to 3.0 in the last
     * two; package-private so other classes in the package can index them.
     */
    static final double[] SPEED_FACTORS = {
            1.0, 1.0, 1.0, 1.25, 1.5, 1.75, 2.25, 2.55, 3.0, 3.0
    };
}
