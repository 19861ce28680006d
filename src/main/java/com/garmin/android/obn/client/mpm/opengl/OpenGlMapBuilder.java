/*
 * Drives a native map builder, created from the GL renderer's, the tile renderer's and the POI
 * provider's native handles. Nearly every method unboxes the handle from an AtomicReference and
 * forwards to one native call. setRoute holds most of the logic. Between startUpdateRoute and
 * endUpdateRoute it flattens each leg into an x,y int array, carries a leg color picked from the
 * preceding maneuver, and sends start, parking, destination and intermediate place positions. It
 * then chooses which maneuver index to highlight. After destroy the reference holds null, so any
 * later call fails with NullPointerException when the handle is unboxed.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.Context;
import android.graphics.Color;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.apps.lastmile.LastMileManager;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceTraffic;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.service.nav.Maneuver;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.service.nav.RouteLeg;
import com.garmin.mapdata.TravelMode;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class OpenGlMapBuilder {
	
	private Route route;
	private LastMileManager lastMileManager;
    private float scale = 1.0f;
	
	private final Context context;
	private final PoiProviderImpl poiProvider;
	/**
	 * This is a raw-typed reference to a boxed Long, so every read casts before the value is
	 * unboxed to long.
	 */
	private final AtomicReference nativeHandle;

	public OpenGlMapBuilder(Context context, final OpenGlMapRenderer renderer,
			final MapTileRenderer tileRenderer, final PoiDataSource placeSearch,
			String commaSeparatedVehicles) {
		this.context = context;
		this.poiProvider = new PoiProviderImpl(context, placeSearch);
		// The renderer, tile renderer and POI provider must already hold their native handles when
		// this runs.
		final long handle = createNativeMapBuilder(renderer.getHandle(), tileRenderer.getHandle(), poiProvider.getNativeHandle(), commaSeparatedVehicles);
		this.nativeHandle = new AtomicReference(Long.valueOf(handle));
		this.lastMileManager = GarminMobileApplication.getLastMileManager();
	}

	public final void enableStartFlag() {
		setStartFlagEnabled((Long) nativeHandle.get(), true);
	}

	public final void setDayNight(boolean dayTime) {
		updateDayNight((Long) nativeHandle.get(), dayTime);
	}

	public final void setViewSize(int width, int height) {
		updateViewSize((Long) nativeHandle.get(), width, height);
	}
	
	public final void setMapView(int mapView) {
		updateMapView((Long) nativeHandle.get(), mapView);
	}

	public final void refreshMap() {
		refresh((Long) nativeHandle.get(), true);
	}

	public final void setLocation(int f0x, int f0y, float pitch, float yaw, float rotate, boolean animate) {
		updateLocation((Long) nativeHandle.get(), f0x, f0y, pitch, yaw, rotate, animate);
	}
	
	public final void setMapCenterWithOffset(int x, int y, float yaw, int ox, int oy, boolean animate) {
		updateMapCenterWithOffset((Long) nativeHandle.get(), x, y, yaw, ox, oy, animate);
	}
	
	public final void followCurrentVehicle() {
		followVehicle((Long) nativeHandle.get());
	}

	public final void setTouchState(boolean pressed) {
		updateTouchState((Long) nativeHandle.get(), pressed);
	}

	public final void setRoute(final Route route, boolean parkingSpotStick) {
		// These are filled from the last-mile manager only while a parking spot is active.
		// Otherwise they keep the values of a new Position unless filled below.
		final Position parkingPosition = new Position();
		final Position destinationPosition = new Position();

		if (lastMileManager.isParkingSpotActive()) {
			// Latitude goes into x and longitude into y, matching how Place coordinates are packed
			// elsewhere in this class.
			destinationPosition.x = lastMileManager.getDestination().getLatitude();
			destinationPosition.y = lastMileManager.getDestination().getLongitude();
			parkingPosition.x = lastMileManager.getParkingSpot().getLatitude();
			parkingPosition.y = lastMileManager.getParkingSpot().getLongitude();
		}

		if (route == null) {
			// When a route is cleared with parkingSpotStick set and no active parking spot, the
			// old route's current position is sent as the parking position.
			if (this.route != null && parkingSpotStick && !lastMileManager.isParkingSpotActive()) {
				this.route.fillCurrentPosition(parkingPosition);
			}
			this.route = null;
			startUpdateRoute((Long) nativeHandle.get());

			// Clearing sends an empty route update: a zero start position and no intermediate
			// places.
			endUpdateRoute((Long) nativeHandle.get(), 0, 0, parkingPosition.x, parkingPosition.y, destinationPosition.x, destinationPosition.y, null);
		} else {
			this.route = route;

			// A value of 0 means the default leg color. Any other value is a color int taken from
			// the last maneuver, and it applies to every leg after that maneuver until another
			// maneuver changes it.
			int legState = 0;
			final int legCount = route.countLegs();

			startUpdateRoute((Long) nativeHandle.get());
			for (int legIndex = 0; legIndex < legCount; legIndex++) {
				// Each index below countLegs holds either a leg or, if not a leg, possibly a
				// maneuver. The two kinds are handled in separate branches.
				if (route.hasLeg(legIndex)) {
					final RouteLeg leg = route.getLeg(legIndex);

					final List vertices = leg.getVertices();
					final int n = vertices.size();
					// Points are interleaved x,y: three vertices give [x0,y0,x1,y1,x2,y2].
					final int[] buf = new int[2 * n];
					for (int i = 0; i < n; i++) {
						final Position p = (Position) vertices.get(i);
						buf[2 * i + 0] = p.x;
						buf[2 * i + 1] = p.y;
					}

					if (legState == 0) {
						updateRouteLeg((Long) nativeHandle.get(), buf, leg.getLength());
					} else {
						// Color.red, green and blue pull each 0–255 channel out of the stored
						// color int.
						updateRouteLegWithColor((Long) nativeHandle.get(), buf, leg.getLength(), Color.red(legState), Color.green(legState), Color.blue(legState));
					}
				} else {
					// This is called for every non-leg index, including those that turn out to
					// have no maneuver.
					updateManeuver((Long) nativeHandle.get());

					if (!route.hasManeuver(legIndex)) {
						continue;
					}
					
					final Maneuver maneuver = route.getManeuver(legIndex);
					final TravelMode travelMode = maneuver.getMode();

					// Automotive and walking maneuvers reset the following legs to the default
					// color; any other mode uses the maneuver's own color.
					if (travelMode == TravelMode.MODE_AUTOMOTIVE || travelMode == TravelMode.MODE_WALKING) {
						legState = 0;
					} else {
						legState = maneuver.getColor();
					}
				}
			}
			
			// The last place is left out. For example, three places send only indices 0 and 1, and
			// one place or fewer sends a null buffer.
			final int placeCount = route.getPlaceCount() - 1;

            if (!lastMileManager.isParkingSpotActive()) {
                route.fillCurrentPosition(parkingPosition);
            }
            final Position startPosition = new Position();
            route.fillStartPosition(startPosition);
            int[] buf = null;

            if (placeCount > 0) {
                buf = new int[placeCount * 2 ];

				for (int idx = 0; idx < placeCount; idx++) {
					final Place place = route.getPlace(idx);
					buf[2 * idx + 0] = place.getLatitude();
					buf[2 * idx + 1] = place.getLongitude();
				}
			}
			endUpdateRoute((Long) nativeHandle.get(), startPosition.x, startPosition.y, parkingPosition.x, parkingPosition.y, destinationPosition.x, destinationPosition.y, buf);
			// After the route is rebuilt, the highlighted maneuver is picked starting from the
			// first leg.
			this.refreshManeuver(route.getFirstLegIndex());
		}
	}

	private void refreshManeuver(int offset) {
		Route route = this.route;
		// Index 0 is sent for offset 0, for the last index, when no route is set, when the offset
		// is not a leg, when no next maneuver is found, or when the maneuver has kind 9 and a road
		// name.
		if (offset == 0 || route == null || offset == route.countLegs() -1) {
			updateManeuverIndex((Long) nativeHandle.get(), 0);
			return;
		}
		if (route.hasLeg(offset)) {
			int maneuverIndex = route.findNextManeuver(offset);
			final Maneuver maneuver = route.getManeuver(maneuverIndex);
			if (maneuver == null || maneuverIndex == -1) {
				updateManeuverIndex((Long) nativeHandle.get(), 0);
				return;
			}
			if (maneuver.getRoadName() != null && maneuver.getKind() == 9) {
				updateManeuverIndex((Long) nativeHandle.get(), 0);
				return;
			}
			
            updateManeuverIndex((Long) nativeHandle.get(), maneuverIndex);
		} else {
			updateManeuverIndex((Long) nativeHandle.get(), 0);
		}
	}
	
	public final void setManeuverIndex(int offset) {
		this.refreshManeuver(offset);
	}

	public final void setZoom(MapZoomLevel zoom, float yaw, boolean animate) {
		// The enum's ordinal is what reaches native code, so reordering MapZoomLevel changes the
		// zoom sent.
		updateZoomIndex((Long) nativeHandle.get(), zoom.ordinal(), yaw, animate);
	}

	/**
	 * Style and alert are sent whenever the place has traffic lines, but the point buffer stays
	 * null when there are fewer than two points.
	 */
	public final void setTraffic(Place place) {
		int[] buf = null;
		int style = 0;
		int alert = 0;
		
		if (PlaceTraffic.hasTrafficLines(place)) {
			style = PlaceTraffic.getTrafficSpeed(place);
			alert = PlaceTraffic.getTrafficSeverity(place);
			
			final List trafficLines = PlaceTraffic.getTrafficLines(place);
			int n = trafficLines.size();
			if (n >= 2) {
				buf = new int[n * 2];
				for (int i = 0; i < n; i++) {
					Position pos = (Position) trafficLines.get(i);
					buf[2 * i + 0] = pos.x;
					buf[2 * i + 1] = pos.y;
				}
			}
		}

		updateTraffic((Long) nativeHandle.get(), buf, style, alert);
	}

	public final void setDrawModels(boolean draw) {
		updateDrawModels((Long) nativeHandle.get(), draw);
	}

	/**
	 * This only takes and releases this object's monitor; no other method in this class
	 * synchronizes on it.
	 */
	public final synchronized void lockUpdates() {
		// Intentionally empty.
	}
	
	public final void onNewPois() {
		notifyNewPois((Long) nativeHandle.get());
	}
	
	public final void onSelectedPoiChanged() {
		notifySelectedPoiChanged((Long) nativeHandle.get());
	}

	public final void onNewMapVersion() {
		notifyNewMapVersion((Long) nativeHandle.get());
	}

	public final void startBuilder() {
		start((Long) nativeHandle.get());
	}

	public final void stopBuilder() {
		stop((Long) nativeHandle.get());
	}

	public final void setVehicle(String vehicle) {
		updateVehicle((Long) nativeHandle.get(), vehicle);
	}
	
	public final void disableTurnsArrows() {
		setTurnsArrowsEnabled((Long) nativeHandle.get(), false);
	}

    public final void destroy() {
        // getAndSet returns the handle and clears the reference in one step. A second destroy
        // finds null and throws while unboxing.
        final long handle = (Long) nativeHandle.getAndSet(null);
        destroyNativeMapBuilder(handle);
    }
    
    /**
     * Removes the route from the map.
     */
    public final void clear() {
        // Passing false means the old route's current position is not kept as a parking position.
        setRoute(null, false);
    }

    /**
     * Turn arrows are drawn only while a route is followed (state not 0).
     */
    public final void setNavState(int state) {
        setTurnsArrowsEnabled((Long) nativeHandle.get(), state != 0);
    }

    /**
     * Clears the traffic alert drawn on the map.
     */
    public final void dismissAlert() {
        // A null buffer with style and alert of 0 is the same update setTraffic sends for a place
        // without traffic lines.
        updateTraffic((Long) nativeHandle.get(), null, 0, 0);
    }

    /**
     * Takes down what the map draws over itself: the vehicle highlight and the traffic alert.
     */
    public final void closeOverlays() {
        updateVehicleHighlighted((Long) nativeHandle.get(), false);
        dismissAlert();
    }

    public final void setVehicleHighlighted(boolean on) {
    	updateVehicleHighlighted((Long) nativeHandle.get(), on);
    }
    
	private native long createNativeMapBuilder(long rendererHandle, long tileRendererHandle, long poiProviderHandle, String vehicles);
	private native void destroyNativeMapBuilder(long handle);
	private native void followVehicle(long handle);
	private native void notifyNewPois(long handle);
	private native void notifySelectedPoiChanged(long handle);
	private native void start(long handle);
	private native void stop(long handle);
	private native void updateDayNight(long handle, boolean daytime);
	private native void updateLocation(long handle, int f0x, int f0y, float pitch, float yaw, float rotate, boolean animate);
	private native void updateMapCenterWithOffset(long handle, int x, int y, float yaw, int ox, int oy, boolean animate);
	private native void updateRouteLeg(long handle, int[] points, int length);
	private native void updateRouteLegWithColor(long handle, int[] points, int length, int red, int green, int blue);
	private native void updateTouchState(long handle, boolean state);
	private native void updateTraffic(long handle, int[] buf, int style, int alert);
	private native void updateVehicle(long handle, String vehicle);
	private native void updateViewSize(long handle, int width, int height);
	private native void updateVehicleHighlighted(long handle, boolean on);
	private native void updateZoomIndex(long handle, int zoom, float z, boolean animate);
	private native void updateMapView(long handle, int mapView);
	private native void updateDrawModels(long handle, boolean draw);
	private native void updateManeuverIndex(long handle, int maneuver);
	private native void refresh(long handle, boolean force);
	private native void notifyNewMapVersion(long handle);
	private native void updateManeuver(long handle);
	private native void setStartFlagEnabled(long handle, boolean enabled);
	private native void setTurnsArrowsEnabled(long handle, boolean enabled);
	private native void startUpdateRoute(long handle);
	private native void endUpdateRoute(long handle, int startPositionX, int startPositionY, int parkingPositionX, int parkingPositionY, int destinationPositionX, int destinationPositionY, int[] poiBuffer);
}
