/*
 * Runs a place search off the main thread. It first picks a location, either the anchor place's
 * fixed-point coordinates converted to degrees or a one-shot recent location, and then calls
 * FacebookHelper.searchPlaces. The "data" array of the JSON reply is parsed into places. On
 * failure the load returns null and sets an error for PlaceListFragment.onLoadFinished to read
 * with getError.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.SingleShotLocation;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Loads a list of places asynchronously.
 */
final class PlaceLoader extends AsyncTaskLoader {

	private String query;
	private Place anchorPlace;

	/**
	 * Stays null after a successful load and is set at most once per loadPlaces run.
	 */
	private ErrorType error;
	
	@Override
	public Object loadInBackground() {
		return loadPlaces();
	}

	public PlaceLoader(Context context, String query, Place anchorPlace) {
		super(context);
		this.query = query;
		this.anchorPlace = anchorPlace;
	}
	
	/**
	 * Get the cause of zero places or null if unknown error. 
	 */
	public final ErrorType getError() {
		return error;
	}

	private List loadPlaces() {
		List list = null;
		// get location for query
		Location loc = null;
		if (anchorPlace == null) {
			try {
				ListenableTask task = 
						SingleShotLocation.requestRecentLocation(getContext());
				// call() runs the location request on the loader's background thread and blocks
				// until it finishes. Any exception leaves loc null.
				loc = (Location) task.call();
			} catch (ExecutionException ex) {
				Log.w("DefaultQueryParams",
						"Unable to get single shot location");
			} catch (Exception ex) {
				Log.w("DefaultQueryParams",
						"Unable to get single shot location");
			}
		} else {
			// search near place
			loc = new Location("near");
			loc.setLatitude(GeoDistance.toDegrees(anchorPlace.getLatitude()));
			loc.setLongitude(GeoDistance.toDegrees(anchorPlace.getLongitude()));
			// The anchor's accuracy and altitude are fixed values. Only the latitude and longitude
			// reach searchPlaces.
			loc.setAccuracy(100); // meters
			loc.setAltitude(1000);
		}

		// Without a location no request is made, and the LOCATION error is reported instead.
		if (loc == null) {
			error = ErrorType.LOCATION;
		} else {
			try {
				String response = FacebookHelper.searchPlaces(getContext(), loc,
						query);
				JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
				JSONArray arr = json.optJSONArray("data");
				// A reply without "data" is treated as an error. An "error" object whose type is
				// "OAuthException" means AUTH, and any other shape, including no error object,
				// means NETWORK.
				if (arr == null) {
					// check OAuth error
					JSONObject obj = json.optJSONObject("error");
					String type = obj == null ? null : obj.optString("type");
					if ("OAuthException".equals(type)) {
						error = ErrorType.AUTH;
					} else {
						error = ErrorType.NETWORK;
					}
				} else {
					list = FacebookHelper.parsePlaces(arr);
				}
			} catch (IOException ex) {
				// Both I/O and JSON failures map to NETWORK and leave the list null.
				error = ErrorType.NETWORK;
			} catch (JSONException e) {
				e.printStackTrace();
				error = ErrorType.NETWORK;
			}
		}
		return list;
	}
}
