/*
 * Turns a Cld place-search response into a PlaceList. parseResponse takes the first activity
 * result, picks a status, and hands the result records to addPlaces. addPlaces first copies any
 * places from an earlier list, then appends one Place per record built by parsePlace. Every Place
 * is created with the PlaceType given at construction, and subclasses may override addPlaces or
 * parsePlace.
 */
package com.garmin.android.obn.client.garminonline.cld;

import android.content.Context;
import android.location.Address;

import com.garmin.android.obn.client.garminonline.query.ExpiredSubscriptionException;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.SneakyThrows;

public abstract class PlaceResponseHandler extends BaseActivity {
	/**
	 * Places from an earlier page, copied to the front of each new list; null when none was given.
	 */
	private PlaceList previousResults;
	private PlaceType locator;

	public PlaceResponseHandler(Context context, PlaceType locator) {
		super(context);
		this.locator = locator;
	}

	public PlaceResponseHandler(Context context,
	                            int cartographicPrecision,
	                            int searchRadius,
	                            PlaceType locator) {
		super(context, cartographicPrecision, searchRadius);
		this.locator = locator;
	}

	public PlaceResponseHandler(Context context,
	                            Place place,
	                            PlaceType locator) {
		super(context, place);
		this.locator = locator;
	}

	public PlaceResponseHandler(Context context,
	                            PlaceList previousResults,
	                            PlaceType locator) {
		super(context);
		this.previousResults = previousResults;
		this.locator = locator;
	}

	public PlaceResponseHandler(Context context,
	                            Place place,
	                            PlaceList previousResults,
	                            PlaceType locator) {
		super(context, place);
		this.previousResults = previousResults;
		this.locator = locator;
	}

	public final PlaceList getPreviousResults() {
		return this.previousResults;
	}

	/**
	 * Order matters: previous places come first, so a new page extends the old list rather than
	 * replacing it. Each record must be a Map, and records that parsePlace rejects are skipped.
	 */
	protected void addPlaces(PlaceList places, List results) {
		if (previousResults != null) {
			List previousPlaces = previousResults.getPlaces();
			if (previousPlaces != null && previousPlaces.size() > 0) {
				places.addPlaces(previousPlaces);
			}
		}

		Iterator resultIterator = results.iterator();
		while (resultIterator.hasNext()) {
			Map result = (Map) resultIterator.next();
			Place place = parsePlace(places, result);
			if (place != null) {
				places.addPlace(place);
			}
		}
	}

	protected Place parsePlace(PlaceList places, Map result) {
		Place place = null;
		int lat;
		int lon;
		try {
			// A missing or non-numeric dlat or dlon makes parseInt throw NumberFormatException, so
			// the record is dropped by returning null.
			lat = Integer.parseInt((String) result.get(ProtocolKeys.dlat));
			lon = Integer.parseInt((String) result.get(ProtocolKeys.dlon));
		} catch (NumberFormatException e) {
			// ignore the unparsable result
			return place;
		}
		place = new Place(locator, lat, lon);

		// Address fields absent from the record stay null, and the address uses the device's
		// default locale.
		Address address = new Address(Locale.getDefault());
		address.setThoroughfare((String) result.get(ProtocolKeys.address));
		address.setLocality((String) result.get(ProtocolKeys.city));
		address.setAdminArea((String) result.get(ProtocolKeys.state));
		address.setPostalCode((String) result.get(ProtocolKeys.zip));
		address.setCountryName((String) result.get(ProtocolKeys.country));
		address.setPhone((String) result.get(ProtocolKeys.phone));
		PlaceAddressAndPhone.setAddress(place, address);

		String phoneDisplay = (String) result.get(ProtocolKeys.phoneDisplay);
		// An empty or absent phoneDisplay is not stored.
		if (phoneDisplay != null && phoneDisplay.length() > 0) {
			PlaceAddressAndPhone.setPhone(place, phoneDisplay);
		}

		String name = (String) result.get(ProtocolKeys.name);
		place.setName(name);

		return place;
	}

	@Override
	@SneakyThrows
	public final Object parseResponse(CldResponse response) {
		PlaceList places;
		ActivityResult result = response.getFirstResult();
		// A response with no activity result is reported as ExpiredSubscriptionException.
		if (result == null) {
			throw new ExpiredSubscriptionException();
		}

		String status = result.getStatusMessage();
		// When the server sends no status message, one is derived from the records: an empty list
		// gives noResults, and one or more records give resultsFollow.
		if (status == null) {
			if (result.getItems() == null || result.getItems().size() <= 0) {
				status = ProtocolKeys.noResults;
			} else {
				status = ProtocolKeys.resultsFollow;
			}
		}

		List results = result.getItems();
		// Only a non-empty response calls addPlaces, so an empty page returns a list without the
		// previous results.
		if (results != null && results.size() > 0) {
			places = new PlaceList(status);
			addPlaces(places, results);
		} else {
			places = new PlaceList(status);
		}

		return places;
	}
}
