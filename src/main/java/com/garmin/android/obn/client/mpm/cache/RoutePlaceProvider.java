/*
 * Rebuilds a list of transit change places whenever the route changes and empties it when a
 * reroute is requested. Items travelled by car add nothing; every other item adds its first
 * maneuver, and non-walking items also add each maneuver between their first and last, marked as
 * stops along the route. The places list is inherited and set to a fresh ArrayList by the
 * constructor.
 */
package com.garmin.android.obn.client.mpm.cache;

import com.garmin.mapdata.TravelMode;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceTransitStop;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.nav.RouteListener;
import com.garmin.android.obn.client.service.nav.ItineraryItem;
import com.garmin.android.obn.client.service.nav.Maneuver;
import com.garmin.android.obn.client.service.nav.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of changes to the route and turns the maneuvers of its
 * non-driving legs into transit places.
 * 
 */
public final class RoutePlaceProvider extends PlaceStore implements
		RouteListener {
	/**
	 * Initializes a new instance of this class with an empty place list.
	 */
	public RoutePlaceProvider() {
		super.places = new ArrayList<Place>();
	}

	@Override
	public final void onRouteChanged(Route route) {
		// Clearing first makes each new route replace the previous places instead of adding to
		// them.
		places.clear();

		final List items = route.getItineraryItems();
		final int upper = items.size();

		for (int i = 0; i < upper; i++) {
			final ItineraryItem item = (ItineraryItem) items.get(i);

			// Driving legs produce no transit places.
			if (item.getMode() != TravelMode.MODE_AUTOMOTIVE) {
				Place placeToAdd = toPlace(item, item.getManeuver(0), false);
				places.add(placeToAdd);

				if (!(item.getMode() == TravelMode.MODE_WALKING)) {
					int maxI = item.getManeuvers().size() - 1;
					// The loop skips both the first and the last maneuver: with 5 maneuvers maxI
					// is 4, so h takes 1, 2 and 3; with two or fewer maneuvers nothing is added
					// here.
					for (int h = 1; h < maxI; h++) {
						placeToAdd = toPlace(item, item.getManeuver(h), true);
						places.add(placeToAdd);
					}
				}
			}
		}
	}

	private static Place toPlace(ItineraryItem from, Maneuver src,
			boolean stopAlongRoute) {
		final Position position = src.getPosition();

		final Place result = new Place(PlaceType.TRANSIT_CHANGE, position.x,
				position.y);

		result.setName(src.getText());

		PlaceTransitStop.setTransitType(result, from.getMode());
		PlaceTransitStop.setItineraryText(result, from.getName());
		PlaceTransitStop.setLineColor(result, from.getTransitCount());
		PlaceTransitStop.setLineDepartureDate(result, src.getDistanceMeters());
		PlaceTransitStop.setLineName(result, src.getShortText());
		PlaceTransitStop.setLineEnd(result, src.getAudio());

		PlaceTransitStop.setMapId(result, src.getStartOffset());
		PlaceTransitStop.setNodeId(result, src.getEndOffset());

		// The flag is false for an item's first maneuver and true for the in-between ones.
		PlaceTransitStop.setStopAlongRoute(result, stopAlongRoute);

		return result;
	}

	@Override
	public final void onRerouteRequested() {
		places.clear();
	}
}
