/*
 * Performs the check-in request on a background thread and returns the parsed JSON reply, or null
 * with an error type that the caller reads from getError. A recent device location is fetched
 * first on a best-effort basis. The share scope is fixed in the constructor from the caller's flag
 * and two stored preferences.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.garmin.android.obn.client.garminonline.query.ResponseCodeException;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.SingleShotLocation;
import com.garmin.android.obn.client.location.placedata.PlaceSocial;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class FoursquareCheckinLoader extends AsyncTaskLoader {
	
	private ErrorType error;
	private Context context;
	private String shareScope;
	private Place place;
	private String statusMessage;
	
	public FoursquareCheckinLoader(Context context, Place place, String statusMessage, boolean shareScope) {
		super(context);
		// Keeps the application context rather than the caller's activity.
		this.context = context.getApplicationContext();
		this.place = place;
		this.statusMessage = statusMessage;
		// Public sharing starts from "public" and adds one comma-separated target per enabled
		// preference flag, so both flags on give three entries. Non-public sharing is just
		// "private".
		if(shareScope){
			StringBuilder sb = new StringBuilder("public");
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			if(prefs.getBoolean("fs_share_fb", false)){
				sb.append(",");
				sb.append("facebook");
			}
			if(prefs.getBoolean("fs_share_tw", false)){
				sb.append(",");
				sb.append("twitter");
			}
			this.shareScope = sb.toString();
		}
		else{
			this.shareScope = "private";
		}
	}
	
	/**
	 * This is meaningful only after loadInBackground has returned null; after a success it is left
	 * unset.
	 */
	public final ErrorType getError(){
		return error;
	}

	@Override
	public final Object loadInBackground() {
		return fetchCheckin();
	}
	
	private JSONObject fetchCheckin(){
		JSONObject obj = null;
		Location location = null;
		try {
			// A location failure is only logged, and the check-in goes ahead with a null location.
			location = (Location) SingleShotLocation.requestRecentLocation(context).call();
		} catch (ExecutionException e) {
			Log.w("DefaultQueryParams", "Unable to get single shot location");
		} catch (Exception e) {
			Log.w("DefaultQueryParams", "Unable to get single shot location");
		}
		try {
			String venueId = PlaceSocial.getSocialNetworkId(place);
			//do checkin
			String response = FoursquareApi.postCheckIn(getContext(), venueId, location, statusMessage, shareScope);
			JSONTokener tokener = new JSONTokener(response);
			// A reply that parses to a JSON object marks success, and only then is the place
			// cached.
			obj = (JSONObject) tokener.nextValue();
			//cache the place
			if(obj != null){
				FoursquareApi.cachePlace(place);
			}
			else{
				error = ErrorType.NETWORK;
			}
		} catch (IOException e) {
			//Connection/SSL exception, network issue
			error = ErrorType.NETWORK;
			obj = null;
		} catch (JSONException e) {
			e.printStackTrace();
			error = ErrorType.NETWORK;
			obj = null;
		} catch (ResponseCodeException e) {
			// Only response codes 401 to 403 map to AUTH, which sends the user to login. Any other
			// code, 400 included, is reported as NETWORK.
			if(e.getResponseCode() > 400 && e.getResponseCode() <= 403){
				error = ErrorType.AUTH;
			}else{
				error = ErrorType.NETWORK;
			}
			obj = null;
		}
		return obj;
	}
	
	
}
