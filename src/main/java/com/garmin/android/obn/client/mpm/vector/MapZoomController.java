/*
 * Picks the map zoom level while following a route. resolveZoom returns the caller's current zoom
 * unless a route tracker has been set and auto zoom is on; in that case it chooses from the
 * lookahead check, the map mode and the current leg's length.
 */
package com.garmin.android.obn.client.mpm.vector;

import com.garmin.android.obn.client.mpm.RouteTracker;
import com.garmin.android.obn.client.service.nav.RouteLeg;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Chooses the map zoom level while following a route.
 */
public final class MapZoomController {

	/**
	 * Auto zoom starts enabled.
	 */
	private final AtomicBoolean autoZoom = new AtomicBoolean(true);
	private RouteTracker routeHelper;

	private static MapZoomLevel defaultZoomFor(final int mapMode) {
		return mapMode == 1
				? MapZoomLevel.NEAR_ZOOM
				: MapZoomLevel.FAR_ZOOM;
	}

	public final void setRouteHelper(final RouteTracker routeHelper) {
		this.routeHelper = routeHelper;
	}

	public final void setAutoZoom(final boolean enabled) {
		autoZoom.set(enabled);
	}

	public final boolean isAutoZoom() {
		return autoZoom.get();
	}

	public final MapZoomLevel resolveZoom(
			final int mapMode, final int legIndex, final MapZoomLevel currentZoom) {

		MapZoomLevel zoom = currentZoom;

		if ((routeHelper != null) && autoZoom.get()) {

			if (routeHelper.isBeyondLookahead(legIndex)) {
				zoom = MapZoomLevel.ROUTE_ZOOM;
			} else {

				// Map mode 1 uses NEAR_ZOOM; other modes choose by leg length, and fall back to
				// FAR_ZOOM when no leg is returned.
				if (mapMode == 1) {
					zoom = defaultZoomFor(mapMode);
				} else {
					final RouteLeg leg = routeHelper.getLeg(legIndex);
					if (leg == null) {
						zoom = defaultZoomFor(mapMode);
					} else {
						switch (leg.getLength()) {
						case 4:
							zoom = MapZoomLevel.MAP_R1000MU;
							break;
						case 5:
						case 6:
						case 7:
							zoom = MapZoomLevel.TURN_ZOOM;
							break;
						default:
							zoom = MapZoomLevel.ROUTE_ZOOM;
						}
					}
				}
			}
		}
		return zoom;
	}

}
