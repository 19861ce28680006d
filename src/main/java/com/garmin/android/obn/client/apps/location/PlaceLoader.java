/*
 * Runs a reverse-geocode query for one Place on a background thread and returns the resulting
 * PlaceList, or null if the query fails. loadInBackground delegates to loadPlace. loadPlace wraps
 * the place in a ReverseGeocodeRequest, executes it through CldQuery and turns a QueryException
 * into a null result for the caller to handle.
 */
package com.garmin.android.obn.client.apps.location;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garmin.android.obn.client.apps.addresssearch.ReverseGeocodeRequest;
import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.location.Place;

final class PlaceLoader extends AsyncTaskLoader {

	private final Place place;
	private final Context context;

	public PlaceLoader(Context context, Place place) {
		super(context);
		this.context = context;
		this.place = place;
	}

	@Override
	public final Object loadInBackground() {
		return this.loadPlace();
	}

	private PlaceList loadPlace() {
		ReverseGeocodeRequest request = new ReverseGeocodeRequest(context, this.place);
		CldQuery walker = new CldQuery(context, request);
		PlaceList places = null;

		try {
			places = (PlaceList) walker.executeDefault();
		} catch (QueryException e) {
			// lookup failed, no places
		}

		return places;
	}
}
