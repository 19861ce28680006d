/*
 * Fetches fresh Facebook details for a place on a background thread. The place's social network id
 * is requested through FacebookHelper.requestGraph, and the JSON object that comes back is turned
 * into a new Place by FacebookHelper.parsePlace. A network error or a JSON error returns null, so
 * the caller gets no place rather than partial data.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceSocial;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class PlaceDetailsLoader extends AsyncTaskLoader<Place> {
	private Place place;
	
	@Override
	public Place loadInBackground() {
		return loadPlace();
	}

	public PlaceDetailsLoader(Context context, Place place) {
		super(context);
		
		this.place = place;
	}

	private Place loadPlace() {
		Place placeoriginal;
		Place result;
		placeoriginal = place;
		result = null;
		String response;
		String id;
		
		try {
			id = PlaceSocial.getSocialNetworkId(placeoriginal);
			response = FacebookHelper.requestGraph(getContext(), id);
			
			JSONObject fbPlace = (JSONObject) new JSONTokener(response).nextValue();
	    	result = FacebookHelper.parsePlace(fbPlace);
		} catch (IOException e) {
			// no place on network failure
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
    	
    	return result;
	}
}
