/*
 * Posts one Facebook check-in on a background thread and returns the parsed JSON reply. It first
 * tries for a recent device location and goes on with none if that fails. It then sends the
 * place's social network id, the location, the message and the friend ids through
 * FacebookHelper.postCheckin. A failure returns null, which CheckinFragment reports as a failed
 * check-in.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.SingleShotLocation;
import com.garmin.android.obn.client.location.placedata.PlaceSocial;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class CheckinLoader extends AsyncTaskLoader<JSONObject> {
	private Place place;
	private String query;
	private List friends;
	private Context appContext;
	private ErrorType error;
	
	@Override
	public JSONObject loadInBackground() {
		return postCheckin();
	}

	public CheckinLoader(Context context, Place place, String query, List friends) {
		super(context);
		
		// Keeping the application context means the loader holds no reference to the calling
		// activity.
		this.appContext 	= context.getApplicationContext();
		this.place 			= place;
		this.query 			= query;
		this.friends 		= friends;
	}
	
	private JSONObject postCheckin() {
		Location loc;
		loc = null;
		// The location is optional: any exception leaves loc null and the post still goes ahead.
		try
		{
			loc = (Location) SingleShotLocation.requestRecentLocation(appContext).call();
		}
		catch(ExecutionException ee)
		{
			Log.w("DefaultQueryParams", "Unable to get single shot location");
		}
		catch(Exception e) 
		{
			Log.w("DefaultQueryParams", "Unable to get single shot location");
		}
        JSONObject response = null;
        String placeId;
        String response_str;
        try {
        	placeId = PlaceSocial.getSocialNetworkId(place);
            response_str = FacebookHelper.postCheckin(getContext(), placeId, loc, query, friends);
            // The reply is parsed as a JSON object. error becomes NETWORK if nothing comes back or
            // if the request or the parse throws, and response stays null in the throwing cases.
            response = (JSONObject) new JSONTokener(response_str).nextValue();
            if (response == null) {
            	error = ErrorType.NETWORK;
            }
        } catch (IOException e) {
        	error = ErrorType.NETWORK;
        } catch (JSONException e) {
        	e.printStackTrace();
        	error = ErrorType.NETWORK;
        }
        
        return response;
	}
}
