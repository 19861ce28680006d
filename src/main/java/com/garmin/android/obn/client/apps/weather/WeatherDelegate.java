/*
 * Builds a weather query for the online service and turns its reply into a WeatherData object.
 * addListener fills the request parameters and stores the coordinates it sent in the latitude and
 * longitude fields. parseResponse later copies those same fields onto the WeatherData it builds,
 * so it should run after addListener on the same instance; before that they hold 0.
 */
package com.garmin.android.obn.client.apps.weather;

import android.content.Context;
import android.util.Log;

import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.ActivityResult;
import com.garmin.android.obn.client.garminonline.cld.BaseActivity;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.CldResponse;

import java.util.HashMap;
import java.util.List;

public final class WeatherDelegate extends BaseActivity {
    
    private int longitude;
    private int latitude;
    /**
     * Holds the boxed Integer 6 set by both constructors; String.valueOf turns it into "6" for the
     * numDays parameter.
     */
    private Object numDays;
    public WeatherDelegate(Context context) {
        super(context);
        this.numDays = 6;
    }

    public WeatherDelegate(Context context, int radius, int metric) {
        super(context, radius, metric);
        this.numDays = 6;
    }


    @Override
    public void addListener(CldRequestBuilder cldRequest) {

    final HashMap<String, String> params = new HashMap<String, String>();
    params.put("activityType", "getWeather");
    
    // The sent coordinates come from the base class's getMaxResults and getPageSize and are kept
    // in fields so parseResponse can attach them to the result.
    latitude = getMaxResults();
    longitude = getPageSize() ;
    params.put("olat", Integer.toString(latitude));
    params.put("olon", Integer.toString(longitude));
    params.put("numDays", String.valueOf(numDays));
    params.put("iconVer", Integer.toString(2));
        
    // A ValidationException is only logged, so the caller gets no sign that the parameters were
    // not added.
    try {
        // add the query parameters to the request
        cldRequest.addParams(params);
    } catch (ValidationException e) {
        Log.e("WeatherDelegate", "Error adding parameters to the Cld Request for Weather.", e);
    }
    }

    @Override
    public Object parseResponse(CldResponse response) {
        // Stays null when the response, its first result or that result's item list is null, so
        // callers must check for null.
        Object obj = null;
        
        if (null != response) {
            
            // grab the result that holds the weather items
            final ActivityResult result = response.getFirstResult();
            if (null != result) {
                
                // grab the items
                final List<HashMap<String, String>> items = result.getItems();
                if (null != items) {
                    // create the object from the items
                	final WeatherData weatherData = new WeatherData(items);
                	weatherData.setLatitude(latitude);
                	weatherData.setLongitude(longitude);
                    obj = weatherData;
                }
            }
        }
        
        return obj;
    }


}
