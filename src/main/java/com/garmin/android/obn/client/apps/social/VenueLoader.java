/*
 * Fetches a Foursquare venue for a place on a background thread. It builds the venue URL from the
 * place's social network id, downloads the text, and parses response.venue into a new Place with
 * FoursquareApi.parsePlace. A network error, a query error or malformed JSON returns null.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceSocial;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class VenueLoader extends AsyncTaskLoader<Place> {
	private Place place;
	
	@Override
	public Place loadInBackground() {
		return loadVenue();
	}

	public VenueLoader(Context context, Place place) {
		super(context);
		
		this.place = place;
	}

	private Place loadVenue() {
		Place placeoriginal;
		Place result;
		placeoriginal = place;
		result = null;
		String url;
		String response;
		String id;
		
		try {
			id = PlaceSocial.getSocialNetworkId(placeoriginal);
			url = FoursquareApi.buildVenueUrl(getContext(), id);
			response = FoursquareApi.fetchText(url);
			JSONObject resultRoot = (JSONObject) new JSONTokener(response).nextValue();
	        // getJSONObject throws when the key is absent, so a reply without "response" or
	        // "venue" ends in the JSONException branch and returns null.
	        JSONObject responseObj = resultRoot.getJSONObject("response");
	        JSONObject venue = responseObj.getJSONObject("venue");
	        getContext();
	    	result = FoursquareApi.parsePlace(venue);
		} catch (IOException e) {
			// no venue on network failure
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		} catch (QueryException e) {
			// no venue when the request fails
		}
    	
    	return result;
	}
}
