/*
 * Looks up the place nearest to the current position by running a reverse-geocode query
 * synchronously on the calling thread. call delegates to lookupNearestPlace, which takes the first
 * result and relabels it with the localized nearest-place name. It returns null when the query
 * finds nothing.
 */
package com.garmin.android.obn.client.apps.mylocations;

import android.content.Context;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.apps.addresssearch.ReverseGeocodeRequest;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.util.ListenableTask;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/*package*/
final class NearestPlaceLookup implements Callable {
	private Context appContext;

	@Override
	public final Object call() throws Exception {
		return this.lookupNearestPlace();
	}

	public NearestPlaceLookup(Context context) {
		// The application context is kept rather than the one passed in, so a running lookup does
		// not hold on to the caller's context.
		this.appContext = context.getApplicationContext();
	}

	private Place lookupNearestPlace() throws Exception {
		PlaceList placeList;

		ReverseGeocodeRequest reverseGeocodeRequest = new ReverseGeocodeRequest(this.appContext);
		ListenableTask listenableTask = new ListenableTask(new CldQuery(this.appContext, reverseGeocodeRequest), null);
		try {
			// ListenableTask.call runs the query on this thread; an ExecutionException is
			// unwrapped so the caller sees the query's own exception.
			placeList = (PlaceList)listenableTask.call();
		} catch (ExecutionException e) {
			throw (Exception)e.getCause();
		}

		Place foundPlace = null;
		List foundPlaces = placeList.getPlaces();
		if (foundPlaces.size() > 0) {
			foundPlace = (Place)foundPlaces.get(0);
			foundPlace.setName(this.appContext.getString(StringIds.nearest_place_name));
		}

		return foundPlace;
	}
}
