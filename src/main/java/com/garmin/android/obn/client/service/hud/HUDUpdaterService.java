/*
 * Runs as an Android service that connects to a head-up display and keeps it showing the current
 * navigation state. onCreate loads preferences, registers as a navigation listener, builds the
 * message handler and starts the device service over Bluetooth or a network emulator. Navigation
 * callbacks store the latest fix, a window of recent fixes, a route tracker and the index of the
 * maneuver being approached. The static methods, driven by handler messages, turn that stored
 * state into display commands about once a second. Device events and command replies update the
 * connection state kept by the HUD manager and save the display's version in preferences.
 * onRouteChanged must run before onLegChanged, because the tracker it creates is what turns a leg
 * into a maneuver index.
 */
package com.garmin.android.obn.client.service.hud;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garmin.android.bluetooth.connection.ConnectionManagerFactory;
import com.garmin.android.command.BooleanFlagCommand;
import com.garmin.android.hudlink.command.ClearCompassCommand;
import com.garmin.android.hudlink.command.ClearDistanceCommand;
import com.garmin.android.hudlink.command.ClearLanesCommand;
import com.garmin.android.hudlink.command.ClearManeuverCommand;
import com.garmin.android.hudlink.command.ClearSpeedCameraCommand;
import com.garmin.android.hudlink.command.ClearSpeedCommand;
import com.garmin.android.hudlink.command.ClearTimeCommand;
import com.garmin.android.command.Command;
import com.garmin.android.command.CommandResult;
import com.garmin.android.command.CommandResultHandler;
import com.garmin.android.command.DeviceConnection;
import com.garmin.android.command.DeviceEvent;
import com.garmin.android.command.DeviceHolder;
import com.garmin.android.command.DeviceListener;
import com.garmin.android.command.DeviceService;
import com.garmin.android.command.EventStatus;
import com.garmin.android.command.DeviceInfo;
import com.garmin.android.command.ProductRequestCommand;
import com.garmin.android.hudlink.command.RefreshDisplayCommand;
import com.garmin.android.command.ResponseParser;
import com.garmin.android.command.ServiceHolder;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.RouteTracker;
import com.garmin.android.obn.client.nav.NavListener;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.service.hud.commands.CompassBearing;
import com.garmin.android.obn.client.service.hud.commands.DistanceValue;
import com.garmin.android.obn.client.service.hud.commands.DurationValue;
import com.garmin.android.obn.client.service.hud.commands.ClockTimeValue;
import com.garmin.android.obn.client.service.hud.commands.EnabledFlag;
import com.garmin.android.obn.client.service.hud.commands.FlagValue;
import com.garmin.android.obn.client.service.hud.commands.NavStepIndexes;
import com.garmin.android.obn.client.service.hud.commands.PlaybackModeValue;
import com.garmin.android.obn.client.service.hud.commands.ShortPairValue;
import com.garmin.android.obn.client.service.hud.commands.TurnArrowValue;
import com.garmin.android.obn.client.service.nav.Maneuver;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.service.nav.RouteLeg;
import com.garmin.android.obn.client.service.nav.ProximityTracker;
import com.garmin.android.obn.client.settings2.HudSettings;
import com.garmin.android.obn.client.util.format.UnitsFormatter;
import com.garmin.android.obn.client.widget.SummaryField;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * One object serves as the preference listener, the command result handler, the device listener
 * and the navigation listener, so every callback shares the fields below.
 */
public class HUDUpdaterService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener, CommandResultHandler,
		DeviceListener, NavListener {
	static final String TAG = HUDUpdaterService.class.getSimpleName();
	Context context;
	/**
	 * The latest fix from the navigation service, or null until the first one arrives; updateHud
	 * reads its bearing and speed.
	 */
	Location lastLocation;
	private HudServiceBinder binder;
	/**
	 * Null before onCreate and again after onDestroy; applyBrightness and clearScreen check for
	 * this, while updateHud uses it without a check.
	 */
	DeviceService deviceService;
	NavServiceConnection navigation;
	SharedPreferences prefs;
	/**
	 * Null until the first onRouteChanged; updateHud skips lanes, the turn arrow and the time
	 * field while it is null.
	 */
	RouteTracker routeTracker;
	/**
	 * Holds the last five fixes at most, oldest first; onNavLocationChanged adds to it under the
	 * object lock.
	 */
	LinkedList recentLocations = new LinkedList();
	/**
	 * Counts consecutive disconnects that report a missing device; a successful connect resets it
	 * to zero.
	 */
	private int connectRetries = 0;
	UnitsFormatter unitsFormatter;
	/**
	 * Counts updates made while navigation runs; only its remainder modulo four is used.
	 */
	int updateCount;
	/**
	 * True from the first update that sees a reroute until the first update after it ends, so the
	 * end of a reroute is acted on exactly once.
	 */
	boolean rerouting = false;
	private String connectionDescription = "";
	private boolean routeChanged = true;
	Handler uiHandler;
	/**
	 * Keeps its last computed value between updates and starts as false, so the flag sent before
	 * five fixes have arrived is the previous result.
	 */
	boolean nearPoint;
	boolean gpsRestored = false;
	/** Route slot of the maneuver being approached, the next one after the leg onLegChanged last reported. */
	int currentIndex;

    /**
     * Clears the screen, applies the brightness, asks the HUD for its product
     * information and schedules the first update.
     */
    static void startUpdater(HUDUpdaterService service) {
        service.clearScreen();
        service.applyBrightness();
        if (service.deviceService != null) {
            // The reply comes back through onCommandResult, which records the version and sets the
            // connection state.
            service.deviceService.sendCommand(new ProductRequestCommand());
        }
        Log.i(TAG, "Updater thread is started");
        // Message code 300 is the one stopUpdater removes and checkDevice posts again, so this
        // starts a chain of ticks one second apart.
        service.uiHandler.sendMessageDelayed(service.uiHandler.obtainMessage(300), 1000L);
    }

    static void stopUpdater(HUDUpdaterService service) {
        // Only pending messages are removed; a tick that is already running finishes, and because
        // checkDevice posts the next one, stopping works only between ticks.
        service.uiHandler.removeMessages(300);
        Log.i(TAG, "Updater thread is stopped");
    }

    /**
     * Disables the HUD when it is no longer available, otherwise schedules the
     * next update.
     */
    static void checkDevice(HUDUpdaterService service) {
        new HudPeriodicUpdateTask(service).execute(new String[0]);
        // When the HUD is reported unavailable, the setting is saved as off and nothing new is
        // posted, which ends the chain of ticks.
        if (!HudSettings.isHudAvailable(service.context)) {
            service.prefs.edit().putBoolean("HUD_SETTINGS_DEVICE_ENABLED", false).commit();
            GarminMobileApplication.getHudManager().disableHud();
        } else {
            // Otherwise the next tick follows one second later.
            service.uiHandler.sendMessageDelayed(service.uiHandler.obtainMessage(300), 1000L);
        }
    }

    /**
     * Sends the current navigation state to the HUD.
     */
    static void updateHud(HUDUpdaterService service) {
        if (!service.navigation.isRunning()) {
            service.clearScreen();
        } else {
            Route route = service.navigation.getRoute();
            service.updateCount++;
            // Every fourth update sends the false flag; for example updates 4, 8 and 12 do, and
            // updates 5 to 7 do not.
            if (service.updateCount % 4 == 0) {
                service.deviceService.sendCommand(new BooleanFlagCommand(Boolean.valueOf(false)));
            }
            // Set by onGpsRestored, which nothing calls (the nav service reports no old nav state).
            // The display refresh and the clearing of lanes and compass happen once, on the first
            // update after the fix returns, and then the flag is reset.
            if (service.gpsRestored) {
                service.deviceService.sendCommand(new RefreshDisplayCommand());
                service.deviceService.sendCommand(new ClearLanesCommand());
                service.deviceService.sendCommand(new ClearCompassCommand());
                service.gpsRestored = false;
            }
            // The three states without a usable fix skip all live values and instead go to the
            // branch that clears the display.
            if (service.navigation.getState() != NavState.GPS_IS_OFF
                    && service.navigation.getState() != NavState.WAITING_FOR_GPS
                    && service.navigation.getState() != NavState.WAITING_FOR_GPS_TO_ROUTE) {
                float distanceToManeuver = service.navigation.getManeuverDistance();
                // This check reads rerouting as the previous update left it, so on the first
                // update of a reroute the distance is still sent, and a bearing replaces it from
                // the next update on.
                if (route != null && service.navigation.isNavigating() && !service.rerouting) {
                    DistanceValue distance = new DistanceValue(service.unitsFormatter.formatDistance(distanceToManeuver, true));
                    service.deviceService.sendCommand(distance);
                } else if (service.lastLocation != null) {
                    CompassBearing bearing = new CompassBearing(service.lastLocation.getBearing());
                    service.deviceService.sendCommand(bearing);
                }
                // The reroute mode flag is sent on every update while rerouting lasts; when it
                // ends, the mode is turned off and the old maneuver is cleared before this same
                // update sends a new turn arrow below.
                if (service.navigation.isRerouting()) {
                    service.rerouting = true;
                    PlaybackModeValue reroutingFlag = new PlaybackModeValue(true);
                    service.deviceService.sendCommand(reroutingFlag);
                } else if (service.rerouting) {
                    PlaybackModeValue reroutingFlag = new PlaybackModeValue(false);
                    service.deviceService.sendCommand(reroutingFlag);
                    service.deviceService.sendCommand(new ClearManeuverCommand());
                    service.rerouting = false;
                }
                RouteLeg leg;
                int speedLimit;
                // The limit is the leg being driven, the nav service's current leg index (the map
                // screen reads it so); currentIndex is a maneuver's slot, where getLeg gives null.
                if (route != null && service.navigation.isNavigating() && !service.rerouting
                        && (leg = route.getLeg(service.navigation.getCurrentLegIndex())) != null) {
                    speedLimit = leg.getMaxSpeed();
                } else {
                    // No known limit is sent as zero, and a zero limit never counts as exceeded.
                    speedLimit = 0;
                }
                float speed;
                if (service.lastLocation != null) {
                    speed = service.unitsFormatter.convertSpeed(service.lastLocation.getSpeed());
                } else {
                    speed = 0.0F;
                }
                // For example a converted speed of 65 against a limit of 60 is over, while 65
                // against a limit of 0 is not.
                boolean overSpeedLimit = speed > speedLimit && speedLimit > 0;
                // The casts cut off the fraction rather than rounding, so 57.9 is sent as 57.
                ShortPairValue speedValue = new ShortPairValue((short) (int) speed, (short) speedLimit, overSpeedLimit);
                service.deviceService.sendCommand(speedValue);
                if (route != null && service.navigation.isNavigating() && !service.rerouting) {
                    // The proximity check needs a full window; onNavLocationChanged caps the list
                    // at five, so this test holds only once exactly five fixes are stored.
                    if (service.recentLocations.size() >= 5) {
                        service.nearPoint = ProximityTracker.isNearAnyPoint(route.getProximityPoints(), service.recentLocations);
                    }
                    FlagValue nearPointValue = new FlagValue(service.nearPoint);
                    service.deviceService.sendCommand(nearPointValue);
                } else {
                    FlagValue nearPointValue = new FlagValue(false);
                    service.deviceService.sendCommand(nearPointValue);
                }
                boolean hasLanes;
                if (route != null && service.routeTracker != null && service.navigation.isNavigating() && !service.rerouting) {
                    ArrayList emptyLanes = new ArrayList<>();
                    List lanes;
                    // Lane steps come from the route slot after currentIndex; when that slot is
                    // missing or has no steps, an empty lane command is sent and hasLanes stays
                    // false.
                    if (route.hasLeg(service.currentIndex + 1)) {
                        RouteLeg nextLeg = route.getLeg(service.currentIndex + 1);
                        hasLanes = nextLeg.hasSteps();
                        if (nextLeg.hasSteps()) {
                            lanes = nextLeg.getSteps();
                        } else {
                            lanes = emptyLanes;
                        }
                    } else {
                        lanes = emptyLanes;
                        hasLanes = false;
                    }
                    // The empty NavStepIndexes clears lane guidance, so the display never keeps
                    // lanes from an earlier maneuver.
                    if (lanes != null && hasLanes) {
                        NavStepIndexes laneAssist = new NavStepIndexes(lanes);
                        service.deviceService.sendCommand(laneAssist);
                    } else {
                        NavStepIndexes laneAssist = new NavStepIndexes();
                        service.deviceService.sendCommand(laneAssist);
                    }
                } else {
                    NavStepIndexes laneAssist = new NavStepIndexes();
                    service.deviceService.sendCommand(laneAssist);
                    hasLanes = false;
                }
                // While rerouting, no turn arrow is sent at all; the maneuver was cleared when the
                // reroute began or will be cleared when it ends.
                if (!service.rerouting) {
                    if (route != null && service.routeTracker != null && service.navigation.isNavigating()) {
                        Maneuver maneuver = route.getManeuver(service.currentIndex);
                        if (maneuver != null) {
                            // hasLanes comes from the lane step above, so the arrow and the lane
                            // display agree within one update.
                            TurnArrowValue turnArrow = new TurnArrowValue(maneuver, hasLanes, (byte) 0);
                            service.deviceService.sendCommand(turnArrow);
                        }
                    } else {
                        TurnArrowValue turnArrow = new TurnArrowValue();
                        service.deviceService.sendCommand(turnArrow);
                    }
                }
                if (route != null && service.routeTracker != null && service.navigation.isNavigating() && !service.rerouting) {
                    // Enum.valueOf throws IllegalArgumentException if the stored name matches no
                    // SummaryField constant; a missing preference falls back to arrival time.
                    SummaryField field = SummaryField.valueOf(service.prefs.getString("map_dash_left_navigating_metric",
                            "ARRIVAL_TIME"));
                    ClockTimeValue timeValue;
                    switch (field) {
                        // The HUD field shows a time, so the distance choices fall back to their
                        // time counterparts. Durations are divided by 1000 and flagged true, for
                        // example 90000 becomes 90. Arrival times go through unchanged and flagged
                        // false. The traffic flag stays off.
                        case DISTANCE_TO_DESTINATION:
                        case TIME_TO_DESTINATION:
                            {
                                long timeToDestination = service.routeTracker.getTimeToDestinationMillis();
                                timeValue = new ClockTimeValue(timeToDestination / 1000L, true, false);
                                break;
                            }
                        case VIA_ARRIVAL_TIME:
                            {
                                // Adds the time left to the waypoint to the current clock; for
                                // example 600000 ms left gives a clock time ten minutes from now,
                                // flagged false like the plain arrival time.
                                long viaArrivalTime = System.currentTimeMillis() + service.routeTracker.getWaypointTimeMillis();
                                timeValue = new ClockTimeValue(viaArrivalTime, false, false);
                                break;
                            }
                        case DISTANCE_TO_VIA:
                        case TIME_TO_VIA:
                            {
                                long timeToVia = service.routeTracker.getWaypointTimeMillis();
                                timeValue = new ClockTimeValue(timeToVia / 1000L, true, false);
                                break;
                            }
                        default:
                            {
                                long arrivalTime = service.routeTracker.getArrivalTimeMillis();
                                timeValue = new ClockTimeValue(arrivalTime, false, false);
                                break;
                            }
                    }
                    service.deviceService.sendCommand(timeValue);
                } else {
                    service.deviceService.sendCommand(new ClearTimeCommand());
                }
            } else {
                // Unlike clearScreen, this branch leaves lanes and compass as they are and first
                // sends the enabled flag.
                service.deviceService.sendCommand(new EnabledFlag());
                Log.d(TAG, "Nav state: " + service.navigation.getState());
                service.deviceService.sendCommand(new ClearManeuverCommand());
                service.deviceService.sendCommand(new ClearSpeedCommand());
                service.deviceService.sendCommand(new ClearSpeedCameraCommand());
                service.deviceService.sendCommand(new ClearTimeCommand());
                service.deviceService.sendCommand(new ClearDistanceCommand());
                service.deviceService.sendCommand(new PlaybackModeValue(false));
            }
        }
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "Service onCreate");

        if (deviceService != null) {
            Log.e(TAG, "hudManager should not be null");
        }

		context = GarminMobileApplication.getContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.registerOnSharedPreferenceChangeListener(this);
		unitsFormatter = new UnitsFormatter(context);
		navigation = GarminMobileApplication.getNavigation();
		GarminMobileApplication.getNavigation().addNavListener(this);
		uiHandler = new HudUiHandler(this);

		// The device service is taken from a shared holder rather than created here, so onDestroy
		// stops an object other code may also hold.
		deviceService = ServiceHolder.getService();
        // The HUD logger is attached only in debuggable builds.
        if (GarminMobileApplication.isDebuggable()) {
            Log.d(TAG, "Set debugger output");
            deviceService.setLogger(new HudLogger());
        }

        try {
				// Bluetooth defaults to on and takes precedence, so the emulator is used only when
				// automatic Bluetooth connection is turned off and the emulator setting is on.
				boolean enableBluetooth = prefs.getBoolean(
						"hud_auto_connect_via_bluetooth_enabled",
						true);
				boolean useEmul = prefs.getBoolean(
						"hud_emulator_enabled",
						false);

                if (enableBluetooth) {
						DeviceConnection usb = ConnectionManagerFactory
								.getInstance(context);
						deviceService.start(usb, this);
						deviceService.registerHandler(this);
                    Log.i(TAG, "HUDManager started");
						// Only the Bluetooth path registers this object as the command result
						// handler, records the connection description and sets the state to
						// CONNECTING; the emulator path does none of these.
						connectionDescription = usb.toString();
						GarminMobileApplication.getHudManager()
								.setConnectionState(HudConnectionState.CONNECTING);
                } else if (useEmul) {
                    // The emulator connection gets its address from preferences through a
                    // DeviceInfo set on it before start.
                    DeviceConnection netConnection = DeviceHolder.getDevice();

                    //set the emulator address
                    DeviceInfo hudSimul = new DeviceInfo();
                    // The emulator address is read as host:port; by default this machine.
                    String wifiIp = prefs.getString("hud_emulator_ip",
                            context.getString(StringIds.hud_emulator_ip_default));
						Log.i(TAG, "Connecting to HUD simulator through:" + wifiIp);

                    hudSimul.setAddress(wifiIp);
                    netConnection.setDeviceInfo(hudSimul);

                    deviceService.start(netConnection, this);
                }

        } catch (Exception e) {
					// Any failure while starting is logged and swallowed, so the service still
					// finishes onCreate without a running device connection.
					Log.e(TAG, "Exception on starting the hudManager: "
							+ e.getMessage());
            e.printStackTrace();
        }
    }

	/**
	 * Disconnects from the HUD and stops the service shortly afterwards.
	 */
	public final void selfDestroy() {
		Log.i(TAG, "Self destroy called");
		// Posts message code 200 right away, then marks the connection as disconnecting before the
		// delayed stop task runs on its own timer thread.
		uiHandler.sendMessage(uiHandler
				.obtainMessage(200));
		GarminMobileApplication.getHudManager().setConnectionState(
				HudConnectionState.DISCONNECTING);
		// schedule suicide in a bit
		new Timer("Stop HUDupdater service").schedule(new HudStopTask(this),
				1000L);
	}

    @Override
    public void onDestroy() {
			Log.i(TAG, "OnDestroy called");
        try {
            // The lock is the same one onNavLocationChanged takes, so stopping the device and
            // clearing the reference do not interleave with a location update.
            synchronized (this) {
								Log.i(TAG, "HUDManager stopped: "
										+ deviceService);
                if (deviceService != null) {
                    deviceService.stop();
                }

                // Clearing the reference makes later calls to applyBrightness and clearScreen do
                // nothing.
                deviceService = null;
            }
        } catch (Exception e) {
					Log.e(TAG, "Exception on uninitializeHUD: " + e);
        }

		// This runs even when stopping threw, so the reported state always ends as DISCONNECTED
		// before the platform teardown.
		GarminMobileApplication.getHudManager().setConnectionState(
				HudConnectionState.DISCONNECTED);

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder is created on the first bind and the same instance is returned for every
        // later bind.
        if (binder == null) {
            binder = new HudServiceBinder(this);
        }

        return binder;
    }

    final void applyBrightness() {
        if (deviceService != null) {
				boolean autoBrightness = prefs.getBoolean(
						"HUD_SETTINGS_BRIGTHNESS_AUTO",
						true);

            // Automatic brightness, the default, sends the value with no level; manual mode sends
            // the stored level, which defaults to 100.
            if (autoBrightness) {
                DurationValue brightness = new DurationValue();
                deviceService.sendCommand(brightness);
            } else {
					int brightnessLevel = prefs.getInt(
							"HUD_SETTINGS_BRIGTHNESS_LEVEL", 100);
                Log.d(TAG, "Brightness level changed: " + brightnessLevel);

                DurationValue brightness = new DurationValue(brightnessLevel);
                deviceService.sendCommand(brightness);
            }
        }

    }

	@Override
	public final void onRouteChanged(Route route) {
        // A new tracker is built for every route, so onLegChanged always looks up maneuvers in the
        // route most recently reported.
        routeTracker = new RouteTracker(navigation, route);
		routeChanged = true;
	}

	@Override
	public final void onNavLocationChanged(Location location) {
		// This field is written outside the lock, while the list below is changed under it.
		lastLocation = location;

		synchronized (this) {
			recentLocations.add(location);

			// Adding the sixth fix makes the size six, and remove() then drops the head, which is
			// the oldest fix.
			if (recentLocations.size() > 5) {
				// keep only the five most recent locations
				recentLocations.remove();
			}
		}
	}

	public final void onTurnWarning(int status) {
        Log.d("BSZ", "Turn warning");
	}

	public final void onTurnGuidance(int status) {
        Log.d("BSZ", "turnGuidance");
	}

	public final void onTurnCompleted(int status) {
        Log.d("BSZ", "turnCompleted");
	}

	@Override
	public final void onGuidanceError(int errorCode) {
        Log.d("BSZ", "changedRouteLeg");
		routeChanged = true;
	}

	@Override
	public final void onDestinationReached() {
        Log.d("BSZ", "arrived");
 	}

	public final void onArriving(Place destination) {
        Log.d("BSZ", "arriving");
	}

	@Override
	public final void onRerouteStarted() {
        Log.d("BSZ", "startingReroute");
	}

	public final void onNavError(int status) {
        Log.d("BSZ", "navError");
	}

	public final void onBetterRouteAvailable() {
        Log.d("BSZ", "betterRouteAvailable");
	}

	public final void onGpsRestored() {
        Log.d("TAG", "gpsRestored");
            gpsRestored = true;
	}

	@Override
	public final void onOffRoute() {
        Log.d("BSZ", "offRoute");
	}

	/**
	 * The nav service hands the leg being driven here (no old nav state); the maneuver shown is the
	 * next one after it, as the map screen finds it.
	 */
	@Override
	public final void onLegChanged(int legIndex) {
		// Throws NullPointerException if no route has been reported yet, because routeTracker is
		// still null.
		currentIndex = routeTracker.getNextManeuverIndex(legIndex);
	}

	@Override
	public final void onPlaceChanged(Place newPlace) {
	}

	@Override
	public final void onNewManeuver(int maneuverIndex) {
	}

	@Override
	public final void onManeuverPassed(int maneuverIndex) {
	}

	@Override
	public final void onManeuverAnnounced(int maneuverIndex) {
	}

	@Override
	public final void onNavStarted() {
	}

	@Override
	public final void onOnRoute() {
	}

    final void clearScreen() {
        Log.i(TAG, "Trying to clear screen");
        // Commands are sent only while the device reports a connection, so clearing before
        // connecting or after disconnecting does nothing.
        if (deviceService != null && deviceService.isConnected()) {
            deviceService.sendCommand(new ClearManeuverCommand());
            deviceService.sendCommand(new ClearSpeedCommand());
            deviceService.sendCommand(new ClearLanesCommand());
            deviceService.sendCommand(new ClearSpeedCameraCommand());
            deviceService.sendCommand(new ClearTimeCommand());
            deviceService.sendCommand(new ClearDistanceCommand());
            deviceService.sendCommand(new ClearCompassCommand());
            deviceService.sendCommand(new PlaybackModeValue(false));
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs,
            String key) {
			// Only the two brightness keys are acted on; changes to any other key are ignored.
			if ("HUD_SETTINGS_BRIGTHNESS_LEVEL".equals(key)
					|| "HUD_SETTINGS_BRIGTHNESS_AUTO".equals(key)) {
                applyBrightness();
            }
    }

	@Override
	public final void onDeviceEvent(DeviceEvent event, EventStatus status) {
        switch (event) {
		case DEVICE_SEARCH_STATUS_CHANGED:
            Log.e(TAG, "Invalid status: DEVICE_SEARCH_STATUS_CHANGED Reason: " 
            			+ status.toString());
            break;
		case DEVICE_CONNECTED:

				// A successful connect resets the retry count and schedules the connected task two
				// seconds later on a new timer thread.
				Log.i(TAG, "DEVICE_CONNECTED: Reason" + status);

            // First reset the number of connect retries
            connectRetries = 0;

            // delay the post-connection work by two seconds
            new Timer("Stop HUDupdater service").schedule(
					new DelayedConnectedTask(this), 2000L);
    
            break;
		case DEVICE_RECONNECTED:
				Log.i(TAG, "DEVICE_RECONNECTED: Reason" + status);
                break;       
		case DEVICE_DISCONNECTED:
				Log.i(TAG, "DEVICE_DISCONNECTED Reason: " + status);
                
                // connection trials handling
                if(status == EventStatus.CLIENT_DEVICE_MISSING){
                    // Each consecutive disconnect with a missing device raises the count passed
                    // on, so three in a row report 1, 2 and 3, until a connect resets it.
                    connectRetries++;
						GarminMobileApplication.getHudManager().onConnectionFailed(
								connectRetries);
                } else if(status == EventStatus.CLIENT_DEVICE_NOT_AVAILABLE){
						// A device that is not available is reported as 3 failures at once,
						// without changing the counter.
						GarminMobileApplication.getHudManager().onConnectionFailed(
								3);
                }

				// Every disconnect, whatever its status, posts message code 200 and reports
				// DISCONNECTED.
				uiHandler.sendMessage(uiHandler
						.obtainMessage(200));
				GarminMobileApplication.getHudManager().setConnectionState(
						HudConnectionState.DISCONNECTED);

            break;
        case DEVICE_STATUS_CHANGED:
				Log.i(TAG, "Device status changed: " + status.toString());
            break;
        default:
        	break;
        }
	}

	@Override
	public final void onDeviceFound(DeviceInfo deviceInfo) {
	}

	@Override
	public final void onDeviceRemoved(DeviceInfo deviceInfo) {
	}

	@Override
	public final void onCommandResult(Command cmd, CommandResult result,
			ResponseParser responseParser) {

        // Only replies whose parser is a product request are handled; results of every other
        // command are ignored.
        if(ProductRequestCommand.class.isInstance(responseParser)){
            ProductRequestCommand requestHudVersion = (ProductRequestCommand) responseParser;

				String hudVersion;
            if(requestHudVersion.hasProductName()) {
                // A product name containing this marker sets RECOVERY and stores the recovery
                // version text instead of a number.
                if(requestHudVersion.getProductName().contains("GHUD BB")){

                    //check the GHud mode 
						GarminMobileApplication.getHudManager().setConnectionState(
								HudConnectionState.RECOVERY);
                    hudVersion = context.getString(StringIds.recoveryModeVersion);
                }else{
                    // Get the version of the HUD
                    hudVersion = requestHudVersion.getVersionMajor() + ".";

                    // A minor version below ten is padded with a zero, so major 3 with minor 5
                    // gives "3.05" and minor 12 gives "3.12".
                    if(requestHudVersion.getVersionMinor()<10){
                        hudVersion = hudVersion+"0";
                    }

                    hudVersion = hudVersion + requestHudVersion.getVersionMinor();
                }
            } else {
                // With no product name, an empty version string is saved.
                hudVersion = "";
            }

            //save the HUD version to the preferences
				prefs.edit()
						.putString("HUD_VERSION_CODE",
								hudVersion).commit();

				// remember that a HUD has been connected
				prefs.edit()
						.putBoolean(
								"HUD_HAS_CONNECTED_TO_HUD",
								true).commit();
				// The state is set to CONNECTED in every branch, so a RECOVERY set above is
				// replaced within the same call.
				GarminMobileApplication.getHudManager().setConnectionState(
						HudConnectionState.CONNECTED);
		}
    }
}
