package com.garmin.android.obn.client.service.nav;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.FirmwareFiles;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.nav.NavState;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.nav.RouteStatus;
import com.garmin.android.obn.client.sound.SoundSource;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.TaskListener;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Event queue that runs the navigation state machine. Location updates, route calculation
 * results and service commands are all processed here.
 */
final class NavStateHandler extends Handler implements LocationListener, TaskListener {

	/** Current state of the navigation engine. */
	final AtomicReference navStatus;

	/** Junction views for the current route. */
	final JunctionViewManager mapDisplay;

	/** Contains settings used for route following and route requests */
	private final JunctionLayoutConfig settings;

	/** The nav service that sends callback events and receives user commands */
	final NavService service;
	
	/**
	 * Repository for the most recent information from the route follower. This object is
	 * modified in place on every update.
	 */
	final ManeuverInfo maneuverInfo = new ManeuverInfo();

	/** A sequence of stops the user requests to travel in order. */
	final ArrayList waypoints = new ArrayList();

	/**
	 * Passed to every route request as the route preference.
	 */
	int routeMode;

	/** Profile specifies the vehicle type at the request level */
	private int profile;

	/**
	 * The last currentLegIndex seen; it selects the leg for the speed limit and refresh requests.
	 */
	private int lastLegIndex;

	/** Distance from the route start beyond which a new route is requested */
	private int thresholdMeters;

	private String cameraAlertLabel;

	/** Renders audio alerts: maneuver directions, speeding, etc. */
	final NavSoundHelper alerts;

	private int currentSpeed;

	/**
	 * Wall-clock time, in ms, after which the next periodic refresh is requested.
	 */
	private long nextRefreshTime;

	private boolean maneuverPassed;
	private boolean maneuverAnnounced;
	private boolean destinationAnnounced;
	private boolean speedWarned;

	Route route;

	/**
	 * Route in use when a detour calculation started; cleared by onComplete.
	 */
	Route pendingRoute;
	/**
	 * At most one calculation is tracked; each new request cancels the previous one.
	 */
	ListenableTask routeTask;

	private int speedFactor;
	private HashMap routeAttributes;
	private RouteResultListener routeRecorder;
	private RouteTracker follower;
	private ProximityTracker progress;

	/** The last position recorded while on route */
	private final Position lastOnRoutePosition = new Position();

	/**
	 * Fallback origin for route requests when a fix is unset.
	 */
	private Position lastPosition;

	private final LocationSampleTask localSink;

	/**
	 * Time of the last failed calculation; it limits retries to once every 5 seconds.
	 */
	private long lastRecalcTime;

	/**
	 * Navigation and location events all execute in the same main event loop.
	 * 
	 * @param service
	 *            Java handle to the service instance (that runs everything).
	 * @param looper
	 *            Looper the handler runs on
	 * @param localSensor
	 *            Receives location samples for local logging
	 * @param alerts
	 *            Audio alerts used to render maneuver sounds
	 * @param zoomManager
	 *            Junction view manager for the current route
	 */
	public NavStateHandler(final NavService service, Looper looper, LocationSampleTask localSensor,
			final NavSoundHelper alerts, final JunctionViewManager zoomManager) {
		super(looper);
		this.service = service;
		localSink = localSensor;
		settings = new JunctionLayoutConfig(service);
		this.alerts = alerts;
		this.mapDisplay = zoomManager;
		LocationManager gpsManager = (LocationManager) service
				.getSystemService(Context.LOCATION_SERVICE);
		// The initial state depends only on whether the GPS provider is enabled at construction.
		if (gpsManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			navStatus = new AtomicReference(NavState.WAITING_FOR_GPS);
		} else {
			navStatus = new AtomicReference(NavState.GPS_IS_OFF);
		}
		/* Only needed when routes are refreshed periodically */
		if (service.periodicRefresh.get()) {
			routeRecorder = new RouteResultListener(service, (byte) 0);
		}
	}

	// == Listener callbacks for location updates ================================================

	/** {@inheritDoc} from {@link LocationListener} interface */
	@Override
	public final void onLocationChanged(Location location) {
		/* Real (not simulated) locations are logged for profile 0 only */
		if (service.alertsEnabled.get() && profile == 0) {
			// Samples are skipped while the gps_simulator preference is true; it defaults to
			// false.
			if (!PreferenceManager.getDefaultSharedPreferences(service).getBoolean(
					"gps_simulator", false)) {
				localSink.addSample(location);
			}
		}
		processLocation(location);
	}

	/**
	 * Called when GPS is lost.
	 */
	public final void gpsDisabled() {
		// getAndSet reads the previous state and switches to GPS_IS_OFF in one step. Losing GPS
		// while arriving discards the route.
		NavState oldState = (NavState) navStatus.getAndSet(NavState.GPS_IS_OFF);
		if (oldState == NavState.IS_ARRIVING) {
			setRoute(null, null);
		}
		service.notifyGuidanceError(5);
	}

	/** Called when GPS becomes available again */
	public final void waitForGps() {
		// With waypoints pending, the first GPS fix starts route calculation.
		if (waypoints.isEmpty()) {
			navStatus.set(NavState.WAITING_FOR_GPS);
		} else {
			navStatus.set(NavState.WAITING_FOR_GPS_TO_ROUTE);
		}
		service.notifyNavEvent(maneuverInfo, 12);
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	// == NavHandler methods =====================================================================

	private void processLocation(Location location) {
		// Drops the pending repeat of the previous fix; it is re-armed below, so while tracking
		// with no new fixes the last location is re-sent every second.
		removeMessages(548);

		boolean isGpsProvider = LocationManager.GPS_PROVIDER.equals(location.getProvider());
		int x = GeoDistance.toFixedAngle(location.getLatitude());
		int y = GeoDistance.toFixedAngle(location.getLongitude());
		Position position = new Position(x, y);

		/* Bearing in degrees to fixed-point units of 32768 per 180 degrees */
		int heading = (int) (location.getBearing() * 32768.0f / 180.0f);
		int speed = (int) location.getSpeed();
		float accuracy = location.getAccuracy();

		// Kept so that reroute messages, which carry no fix of their own, can send the latest
		// speed.
		currentSpeed = speed;

		NavState oldState = (NavState) navStatus.get();
		NavState newState;

		// This refers to the same object as the field; checkPosition updates it in place.
		final ManeuverInfo maneuverInfo = this.maneuverInfo;
		switch (oldState) {
			case IS_ARRIVING: {
				RouteStatus[] statusBuffer = new RouteStatus[1];
				newState = evaluateArrival(position, heading, speed, maneuverInfo, statusBuffer);
				// Accuracy is reported as 0 whenever the position was snapped to the route.
				if (statusBuffer[0] != RouteStatus.OFF_ROUTE) {
					/* Snap to the position on the route */
					position.copyFrom(maneuverInfo.position);
					accuracy = 0;
				}
				break;
			}
			case EN_ROUTE: {
				newState = evaluateEnRoute(position, heading, speed, maneuverInfo);
				if (newState == NavState.EN_ROUTE || newState == NavState.IS_ARRIVING) {
					/* Snap to the position on the route */
					position.copyFrom(maneuverInfo.position);
					accuracy = 0;
				}
				break;
			}
			case NOT_STARTED: {
				newState = evaluateStart(position, heading, speed, maneuverInfo);
				break;
			}
			case RECALC_ERROR: {
				/* stay ready to begin navigation as soon as we get back on the route */
				if (route != null) {
					// follower is non-null here because setRoute always assigns route and follower
					// together.
					RouteStatus status = follower.checkPosition(position, heading, speed, maneuverInfo);
					if (status == RouteStatus.ON_ROUTE || status == RouteStatus.NEW_MANEUVER
							|| status == RouteStatus.DESTINATION) {
						newState = evaluateEnRoute(position, heading, speed, maneuverInfo);
						break;
					}
				}
				// Example: a calculation that failed at time t is retried on the first fix
				// arriving at t + 5000 ms or later.
				if (System.currentTimeMillis() - lastRecalcTime >= 5000L) {
					/* Retry at most every 5 seconds after a failed calculation */
					newState = reroute(position, heading, speed, 2, true);
				} else {
					newState = NavState.RECALC_ERROR;
				}
				break;
			}
			case NEW_ROUTE: {
				/* We just received a new route */
				RouteStatus status = follower.checkPosition(position, heading, speed, maneuverInfo);
				/*
				 * thresholdMeters measures a flat range from the starting point. If we're beyond
				 * this range, a new route is requested.
				 */
				thresholdMeters = (service.walking.get() ? 100 : 152)
						+ (int) GeoDistance.distance(maneuverInfo.position, route.startPosition);
				// The route is handed to alerts, junction views and clients on the first fix after
				// it is installed.
				alerts.setRoute(route, maneuverInfo.maneuver, routeAttributes);
				mapDisplay.setRoute(route);
				service.notifyNavEvent(maneuverInfo, 0, route);
				newState = evaluateStart(position, heading, speed, maneuverInfo);
				break;
			}
			case WAITING_FOR_REROUTE: {
				// While a detour or reroute request is outstanding, the old route is not rejoined,
				// even when the position matches it.
				if (route == null || service.detourPending || service.vehicleChanged) {
					newState = NavState.WAITING_FOR_REROUTE;
				} else {
					RouteStatus status = follower.checkPosition(position, heading, speed, maneuverInfo);
					if (status == RouteStatus.ON_ROUTE || status == RouteStatus.NEW_MANEUVER
							|| status == RouteStatus.DESTINATION) {
						// The listener is removed before cancelling so the abandoned calculation
						// never reaches onComplete or replaces the route just rejoined.
						if (routeTask != null && !routeTask.isDone()) {
							/* Back on the old route, so drop the pending calculation */
							routeTask.removeListener(this);
							routeTask.cancel(true);
							routeTask = null;
						}
						service.notifyNavEvent(maneuverInfo, 0, route);
						newState = evaluateEnRoute(position, heading, speed, maneuverInfo);
					} else {
						newState = NavState.WAITING_FOR_REROUTE;
					}
				}
				break;
			}
			case WAITING_FOR_GPS_TO_ROUTE: {
				// Only GPS_PROVIDER fixes start routing; fixes from other providers leave the
				// state unchanged.
				if (isGpsProvider) {
					// Value 2 sets the fastest flag, and it is used only when a previous route
					// exists.
					int routeFlags = (route != null ? 2 : 0);
					newState = reroute(position, heading, speed, routeFlags, true);
				} else {
					newState = NavState.WAITING_FOR_GPS_TO_ROUTE;
				}
				break;
			}
			case WAITING_FOR_GPS: {
				if (isGpsProvider) {
					newState = NavState.NO_ROUTE;
				} else {
					newState = NavState.WAITING_FOR_GPS;
				}
				break;
			}
			default: {
				newState = oldState;
			}
		}

		// Outside EN_ROUTE this keeps following every fix, so the off-route distance is measured
		// from where route following last held.
		if (newState != NavState.EN_ROUTE) {
			lastOnRoutePosition.copyFrom(position);
		}
		navStatus.set(newState);

		// The caller's Location is overwritten with the possibly snapped position and zero
		// accuracy before clients are notified.
		location.setLatitude(GeoDistance.toDegrees(position.x));
		location.setLongitude(GeoDistance.toDegrees(position.y));
		location.setAccuracy(accuracy);
		service.notifyLocationChanged(maneuverInfo, location);

		/* Repeat the last location if no new update arrives within a second */
		sendMessageDelayed(obtainMessage(548, location), 1000L);
	}

	/** Receives the result of a route calculation */
	@Override
	public final void onComplete(ListenableTask task) {
		if (!task.isCancelled()) {
			try {
				RouteCalculator operation = (RouteCalculator) task.get();
				Route route = operation.getRoute();
				if (route.countLegs() == 0) {
					// Only a detour request in reroute sets pendingRoute.
					if (pendingRoute == null) {
						navStatus.set(NavState.NO_ROUTE);
						service.stopForeground(true);
						service.notifyGuidanceError(2);
					} else {
						/* Fall back to the route that was active before the request */
						alerts.awaitVoicePath();
						Object[] payload = new Object[] { pendingRoute, Collections.emptyMap() };
						// The route is installed later, by setRoute in handleMessage, after this
						// callback has returned.
						Message res = obtainMessage(549, payload);
						res.sendToTarget();
					}
				} else {
					alerts.awaitVoicePath();
					Object[] payload = new Object[] { route, operation.getParams() };
					Message res = obtainMessage(549, payload);
					res.sendToTarget();
				}
				// Cleared after every result, whether or not it has legs.
				pendingRoute = null;
				service.onRouteCalculated();
			} catch (ExecutionException ex) {
				ex.printStackTrace();
				Throwable cause = ex.getCause();
				if (cause != null) {
					cause.printStackTrace();
				}
				if (cause instanceof RouteException) {
					RouteException rex = (RouteException) cause;
					// Error code 2 ends navigation. Any other code enters RECALC_ERROR, which
					// retries on the first fix at least 5 seconds after lastRecalcTime.
					if (rex.errorCode == 2) {
						navStatus.set(NavState.NO_ROUTE);
						service.stopForeground(true);
					} else {
						lastRecalcTime = System.currentTimeMillis();
						navStatus.set(NavState.RECALC_ERROR);
					}
					service.onRouteError(rex);
				} else if (cause instanceof RuntimeException) {
					// Failures that are not RouteExceptions are rethrown on the handler thread.
					throw (RuntimeException) cause;
				} else {
					throw new RuntimeException(cause);
				}
			} catch (InterruptedException ixx) {
				// An interrupted wait is handled like a recoverable calculation failure.
				lastRecalcTime = System.currentTimeMillis();
				navStatus.set(NavState.RECALC_ERROR);
			}
		}
	}

	/**
	 * Installs a new route, or clears the current one when route is null.
	 */
	private void setRoute(Route route, HashMap routeAttributes) {
		// The flags are reset on both install and clear, so the first maneuver of any route is
		// announced afresh.
		maneuverPassed = false;
		maneuverAnnounced = false;
		destinationAnnounced = false;
		if (route == null) {
			this.route = null;
			follower = null;
			thresholdMeters = 0;
			progress = null;
			this.routeAttributes = null;
			alerts.clearSounds(true);
			NavState state = (NavState) navStatus.get();
			// GPS_IS_OFF is kept as it is. Clearing while waiting for GPS to route drops back to
			// plain waiting.
			if (state != NavState.GPS_IS_OFF) {
				navStatus.set(state == NavState.WAITING_FOR_GPS_TO_ROUTE ? NavState.WAITING_FOR_GPS
						: NavState.NO_ROUTE);
			}
		} else {
			this.route = route;
			follower = new RouteTracker(route, settings);
			progress = new ProximityTracker(route.getProximityPoints());
			this.routeAttributes = routeAttributes;

			Position finalDestination = route.currentPosition;
			// Assumes the route has at least one place; the last one names the destination.
			String landmark = ((Place) route.getPlaces().get(route.getPlaces().size() - 1))
					.getDisplayName(GarminMobileApplication.getContext());
			GarminMobileApplication.getHelper().setDestination(landmark, finalDestination.x,
					finalDestination.y);
			// With GPS off the state is left unchanged; otherwise NEW_ROUTE makes the next fix run
			// the new-route setup.
			if (navStatus.get() != NavState.GPS_IS_OFF) {
				navStatus.set(NavState.NEW_ROUTE);
			}

			// Periodic refresh is enabled only when driving with auto reroute. Otherwise clients
			// get the route now instead of on the first fix.
			if (service.walking.get() || !service.autoReroute.get()) {
				service.periodicRefresh.set(false);
				service.notifyNavEvent(maneuverInfo, 0, this.route);
			} else {
				service.periodicRefresh.set(true);
			}
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 548: {
				/* Repeated location update */
				if (service.isTracking()) {
					processLocation((Location) msg.obj);
				}
				break;
			}
			case 545: {
				/* New route request */
				Object[] req = (Object[]) msg.obj;
				// The current route is cleared before the request fields are replaced.
				setRoute(null, null);
				ArrayList inPlaces = (ArrayList) req[0];
				waypoints.clear();
				waypoints.addAll(inPlaces);
				routeMode = ((Integer) req[1]).intValue();
				profile = ((Integer) req[2]).intValue();
				cameraAlertLabel = (String) req[3];
				// The request array holds places, route mode, profile, camera alert label and an
				// optional last position, in that order.
				lastPosition = (Position) req[4]; // if any
				// With GPS off, routing from the last position is done only in walking mode or
				// without auto reroute.
				if (navStatus.get() == NavState.GPS_IS_OFF) {
					if (service.walking.get() || !service.autoReroute.get()) {
						if (lastPosition != null) {
							int routeTypes = 0;
							navStatus.set(reroute(lastPosition, 0, 0, routeTypes, true));
						} else {
							navStatus.set(NavState.GPS_IS_OFF);
						}
					} else {
						if (GarminMobileApplication.getLocationManager().isProviderEnabled(
								LocationManager.GPS_PROVIDER)) {
							navStatus.set(NavState.WAITING_FOR_GPS_TO_ROUTE);
						}
					}
				} else {
					if (navStatus.get() != NavState.GPS_IS_OFF && lastPosition == null) {
						navStatus.set(NavState.WAITING_FOR_GPS_TO_ROUTE);
					} else {
						// Routing starts immediately from the last position, without the fastest
						// flag.
						navStatus.set(reroute(lastPosition, 0, 0, 0, true));
					}
				}
				break;
			}
			case 549: {
				/* Calculated route */
				Object[] data = (Object[]) msg.obj;
				Route polls = (Route) data[0];
				HashMap params = (HashMap) data[1];
				setRoute(polls, params);
				break;
			}
			case 551: {
				/* Stop navigation */
				alerts.clearSounds(true);
				// Both listeners are removed so neither this handler nor the recorder receives the
				// cancelled result.
				if (routeTask != null) {
					routeTask.removeListener(this);
					routeTask.removeListener(routeRecorder);
					routeTask.cancel(true);
					routeTask = null;
				}
				setRoute(null, null);
				service.notifyNavEvent(maneuverInfo, 15);
				break;
			}
			case 556: {
				/* Replay the current maneuver */
				Maneuver maneuver = maneuverInfo.maneuver;
				if (maneuver != null) {
					alerts.playManeuver(maneuver, true);
				}
				break;
			}
			case 550:
				// A changed setting may be camera alerts: the new request carries the label as it is now.
				cameraAlertLabel = service.cameraAlertLabel;
			case 555: {
				if (route != null) {
					// Both 550 and 555 request with the fastest flag; 557 below does not.
					int routeTypes = 2;
					navStatus.set(reroute(maneuverInfo.position, maneuverInfo.heading, currentSpeed,
							routeTypes, true));
				}
				break;
			}
			case 557: {
				if (route != null) {
					navStatus.set(reroute(maneuverInfo.position, maneuverInfo.heading, currentSpeed, 0, true));
				}
				break;
			}
			case 554: {
				mapDisplay.cancelPending(true);
				ManeuverInfo info = maneuverInfo;
				if (info != null) {
					mapDisplay.requestFrom(info.maneuverIndex);
				}
				break;
			}
			default:
				super.handleMessage(msg);
		}
	}

	/* == Methods for walking/driving event >================================================== */

	private NavState evaluateStart(Position position, int heading, int speed,
			final ManeuverInfo maneuverInfo) {
		RouteStatus status = follower.checkPosition(position, heading, speed, maneuverInfo);
		NavState newState;
		if (RouteStatus.ON_ROUTE == status || RouteStatus.NEW_MANEUVER == status) {
			// The next periodic refresh is due 420000 ms (7 minutes) after joining the route.
			nextRefreshTime = System.currentTimeMillis() + 420000L;
			if (status == RouteStatus.NEW_MANEUVER) {
				service.notifyNavEvent(maneuverInfo, 10);
			}
			newState = NavState.EN_ROUTE;
		} else {
			// Example: driving, with the first fix 400 m from the route start, gives
			// thresholdMeters 552; a later off-route fix 600 m from the start requests a new
			// route.
			int threshold = (int) GeoDistance.distance(position, route.startPosition);
			// In walking mode or without auto reroute, clients are only notified; no reroute is
			// ever started from here.
			if (service.walking.get() || !service.autoReroute.get()) {
				service.notifyNavEvent(maneuverInfo, 14);
			} else if (threshold > thresholdMeters) {
				newState = reroute(position, heading, speed, 2, false);
				return newState;
			}
			newState = NavState.NOT_STARTED;
		}
		return newState;
	}

	private NavState evaluateEnRoute(Position position, int heading, int speed,
			final ManeuverInfo maneuverInfo) {
		RouteStatus status = follower.checkPosition(position, heading, speed, maneuverInfo);
		if (RouteStatus.NEW_MANEUVER == status) {
			maneuverPassed = false;
			maneuverAnnounced = false;
			destinationAnnounced = false;
			Maneuver maneuver = maneuverInfo.maneuver;
			alerts.setManeuver(maneuver);
			service.notifyNavEvent(maneuverInfo, 10);
		}
		NavState newState = NavState.EN_ROUTE;
		if (RouteStatus.ON_ROUTE != status && RouteStatus.NEW_MANEUVER != status) {
			if (status == RouteStatus.OFF_ROUTE) {
				/* Allowed distance from the last on-route position, scaled per road class */
				double offRouteDistance = settings.maxWidth;
				double defaultScale = 1.0;
				int roadClass = maneuverInfo.roadClass;
				if (service.walking.get()) {
					offRouteDistance = 30.0;
					roadClass = 0;
				}
				double[] factors = NavService.SPEED_FACTORS;
				double limit = offRouteDistance
						* (roadClass >= 0 && roadClass < factors.length ? factors[roadClass]
								: defaultScale);
				if (GeoDistance.distance(position, lastOnRoutePosition) > limit) {
					int arrivalRadius = service.walking.get() ? 75 : 152;
					// With no waypoints, the state stays EN_ROUTE even when far off route.
					if (waypoints.size() > 0) {
						Place destination = (Place) waypoints.get(waypoints.size() - 1);
						// The arrival radius is 75 m when walking and 152 m when driving, measured
						// to the last waypoint.
						if (GeoDistance.distance(position, new Position(destination.getLatitude(),
								destination.getLongitude())) < arrivalRadius) {
							notifyDestinationReached();
							newState = NavState.IS_ARRIVING;
							service.stopForeground(true);
						} else {
							newState = reroute(position, heading, speed, 2, false);
						}
					}
				}
			}
		} else {
			lastOnRoutePosition.copyFrom(position);
			// A changed currentLegIndex only records the new leg; the speed check runs on fixes where the
			// leg is unchanged.
			if (lastLegIndex != maneuverInfo.currentLegIndex) {
				lastLegIndex = maneuverInfo.currentLegIndex;
				service.notifyNavEvent(maneuverInfo, 1);
			} else if (alerts.getSpeedLimitThreshold() != -1) {
				int speedLimit = route.getLeg(lastLegIndex).getMaxSpeed();
				if (speedLimit > 0) {
					/* Speed in km/h; the limit is converted from mph when unitSystem is 0 */
					if (speed / 1000.0f * 3600.0f
							- (service.distanceUnits.get() == 0 ? (int) (speedLimit * 1.61f)
									: speedLimit) < alerts.getSpeedLimitThreshold()) {
						speedWarned = false;
					} else if (!speedWarned) {
						speedWarned = true;
						SoundSource soundToPlay = SoundSource
								.forResource(FirmwareFiles.speedWarningTone);
						alerts.queueSound(soundToPlay,
								true);
					}
				}
			}

			// The remaining distance is shortened in proportion to speed, so faster travel
			// triggers alerts earlier.
			int effectiveDistance = speed * speedFactor;
			Maneuver maneuver = maneuverInfo.maneuver;
			int distance = maneuverInfo.distanceToManeuver - effectiveDistance;
			boolean destinationPoint = false;
			
			// Play an alert once when the walker gets within 30 meters of the maneuver point
			if (service.walking.get() && alerts.isPedNavAlertsEnabled() && !destinationAnnounced
					&& distance < 30) {
				alerts.vibrateAlert();
				SoundSource sound = SoundSource.forResource(FirmwareFiles.alertTone);
				if (sound != null) {
					alerts.queueSound(sound, false);
				}
				destinationAnnounced = true;
			}
			
			// Each flag fires once per maneuver and is reset on NEW_MANEUVER. Passing also sets
			// maneuverAnnounced, so the earlier announcement below is skipped.
			if (distance < maneuver.distance && !maneuverPassed) {
				mapDisplay.applyCachedBitmap(maneuver);
				service.notifyNavEvent(maneuverInfo, 3);
				if (maneuver.hasValidTiming()) {
					mapDisplay.evict(maneuver);
					Maneuver next = route.getManeuver(route.findNextManeuver(maneuverInfo.maneuverIndex));
					mapDisplay.applyCachedBitmap(next);
				}
				if (!service.walking.get()) {
					alerts.playManeuver(maneuver, false);
					if (maneuverInfo.isWaypoint && service.stateHandler.waypoints.size() > 1) {
						// The stop just reached is removed from the front of the waypoint list.
						Place place = (Place) service.stateHandler.waypoints.remove(0);
						service.notifyNavEvent(maneuverInfo, 16, place);
					}
					if (maneuverInfo.isLastManeuver) {
						destinationPoint = true;
					}
				}
				maneuverPassed = true;
				maneuverAnnounced = true;
			}
			if (distance < maneuver.direction && !maneuverAnnounced) {
				mapDisplay.applyCachedBitmap(maneuver);
				service.notifyNavEvent(maneuverInfo, 2);
				alerts.playManeuverIfEnabled(maneuver);
				maneuverAnnounced = true;
			}
			alerts.preloadUpcoming(distance < maneuver.direction);
			if (destinationPoint) {
				notifyDestinationReached();
				newState = NavState.IS_ARRIVING;
				service.notifyNavEvent(maneuverInfo, 16, waypoints.get(waypoints
						.size() - 1));
				service.stopForeground(true);
			}
		}

		// The refresh result goes to routeRecorder, not to onComplete, so the current route stays
		// in use. Starting it replaces and cancels any earlier routeTask.
		if (service.periodicRefresh.get() && nextRefreshTime < System.currentTimeMillis()) {
			/* Periodically request a fresh route from the current position */
			nextRefreshTime = System.currentTimeMillis() + 420000L;
			if (routeTask != null) {
				routeTask.removeListener(routeRecorder);
				routeTask.cancel(true);
			}
			int speedFactor = settings.padding * speed;
			RouteRequest req = new RouteRequest();
			req.setOrigin(position);
			req.setRoutePreference(routeMode);
			req.setVehicleType(profile);
			req.setRouteType(heading);
			req.setFlags(speedFactor);
			req.setFastest(true);
			req.setAvoidHighways(false);
			req.setName(cameraAlertLabel);
			req.setLegFromRoute(maneuverInfo.timeToDestination, route, lastLegIndex);
			req.setPlaces(waypoints);
			routeTask = new ListenableTask(req.build(service), null, getLooper());
			routeTask.addListener(routeRecorder);
			routeTask.start();
		}
		
		if (alerts.isCameraAlertsEnabled() && !service.walking.get()) {
			SoundSource soundToPlay = null;
			// At most one tone is queued per fix, even if both checks would match.
			if (progress.consumeNearPoint(position.x, position.y)) {
				soundToPlay = SoundSource.forResource(FirmwareFiles.alertTone);
			} else if (progress.advanceNearPoint(position.x, position.y)) {
				soundToPlay = SoundSource.forResource(FirmwareFiles.alertTone);
			}
			if (soundToPlay != null) {
				alerts.queueSound(soundToPlay,
						false);
			}
		}
		return newState;
	}
	
	/**
	 * Used to compute the arrival state.
	 * 
	 * @param position
	 * @param heading
	 * @param speed
	 * @param maneuverInfo
	 * @param statusBuffer
	 *            receives the route follower status
	 * @return the new navigation state
	 */
	private NavState evaluateArrival(Position position, int heading, int speed,
			final ManeuverInfo maneuverInfo, RouteStatus[] statusBuffer) {
		// The follower status is handed back through the buffer; the caller snaps to the route
		// unless it is OFF_ROUTE.
		statusBuffer[0] = follower.checkPosition(position, heading, speed, maneuverInfo);
		// Requires at least one waypoint.
		Place destination = (Place) waypoints.get(waypoints.size() - 1);
		Position p2 = new Position(destination.getLatitude(), destination.getLongitude());
		int distance = (int) GeoDistance.distance(position, p2);
		maneuverInfo.distanceToDestination = distance;
		maneuverInfo.distanceToWaypoint = distance;
		maneuverInfo.distanceToManeuver = distance;
		NavState newState = NavState.IS_ARRIVING;

		if (service.walking.get()) {
			/* When walking, stay in the arriving state regardless of distance */
			newState = NavState.IS_ARRIVING;
		} else if (maneuverInfo.distanceToDestination < 38) {
			newState = NavState.NO_ROUTE;
			service.notifyNavEvent(maneuverInfo, 13);
			setRoute(null, null);
			// The client count is read under clientLock.
			synchronized (service.lock) {
				if (service.navListeners.size() == 0) {
					service.stopTracking();
				}
			}
		}

		service.onArrivalUpdate();
		return newState;
	}

	/** Clears the junction view cache when the route has a last walking maneuver */
	private void notifyDestinationReached() {
		if (route.getLastWalkingManeuver() != null) {
			mapDisplay.clearCache();
		}
	}

	// == Methods that involve suspended message transmission ================================

	/**
	 * Starts a route calculation from the given position.
	 * 
	 * @param routeTypes
	 *            request flags; bit 2 requests the fastest route
	 * @param immediate
	 *            when false, no calculation is started in walking mode or without auto reroute
	 * @return the new navigation state
	 */
	private NavState reroute(Position position, int heading, int speed, int routeTypes,
			boolean immediate) {
		NavState newState;
		// A non-immediate request in walking mode or without auto reroute starts nothing and keeps
		// EN_ROUTE.
		if (!immediate && (service.walking.get() || !service.autoReroute.get())) {
			newState = NavState.EN_ROUTE;
		} else {
			// Stop any current sound tracks during rerouting.
			alerts.clearSounds(true);
			mapDisplay.cancelPending(true);
			int speedFactor = settings.padding * speed;
			// Only this handler's listener is removed before cancelling the earlier task.
			if (routeTask != null) {
				routeTask.removeListener(this);
				routeTask.cancel(true);
			}

			/* Use the last known position when the given one is unset */
			if (position != null && position.x == 0 && position.y == 0 && lastPosition != null
					&& lastPosition.x != 0 && lastPosition.y != 0) {
				position = lastPosition;
			}

			RouteRequest req = new RouteRequest();
			req.setOrigin(position);
			req.setRoutePreference(routeMode);
			req.setVehicleType(profile);
			req.setRouteType(heading);
			req.setFlags(speedFactor);
			req.setFastest((routeTypes & 2) != 0);
			req.setAvoidHighways(service.detourPending);
			req.setName(cameraAlertLabel);

			// For a detour, the origin is replaced and the current route is kept in pendingRoute;
			// it may also be cleared.
			if (service.detourPending && route != null) {
				req.setOrigin(service.detourOrigin);
				pendingRoute = route;
				if (service.clearRouteOnDetour) {
					setRoute(null, null);
					service.onRouteCleared();
				}
			}

			req.setPlaces(waypoints);

			routeTask = new ListenableTask(req.build(service), null, getLooper());
			routeTask.addListener(this);
			routeTask.start();
			service.notifyNavEvent(maneuverInfo, 4);
			// The state stays WAITING_FOR_REROUTE until onComplete posts the result or sets an
			// error state.
			newState = NavState.WAITING_FOR_REROUTE;
		}
		return newState;
	}

	public final void setProfile(int profile) {
		this.profile = profile;
	}

}
