/*
 * Holds current conditions, a forecast-day array, the last save time and coordinates parsed from a
 * query response map, and passes between activities as a Parcelable. parseResponse reads the first
 * map of the response, taking string fields as they are and parsing numeric ones with
 * Integer.parseInt; anything absent keeps its default, with 1000 marking a missing reading and
 * Long.MAX_VALUE a missing save time. toString rebuilds the same key layout and serializes it with
 * ProtocolKeys in escape-simple mode. writeToParcel writes that string and the Parcel constructor
 * parses it back through parseResponse, so the serialized form and the parser must use the same
 * keys.
 */
package com.garmin.android.obn.client.apps.weather;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherData implements Parcelable {
    // Fields start with default/invalid values.
    private String location = "";
    private String description = "";
    private String windDirection = "";
    /**
     * 1000 marks a missing value, which WeatherActivity tests for before display.
     */
    private int iconIndex = 1000;
    private int currentTemp = 1000;
    private int humidity = 1000;
    private int windSpeed = 1000;
    private int comfort = 1000;
    private int dayOfWeek = 1000;
    private int heatIndex = 1000;
    private int windChill = 1000;
    /**
     * Coordinates as integers read from the latLonValues map; 0 is also what toString treats as
     * unset.
     */
    private int latitude = 0;
    private int longitude = 0;

    private DayForecast[] forecastDays;
    /**
     * Long.MAX_VALUE means no save time; toString leaves it out and WeatherActivity shows the
     * current time instead.
     */
    private long lastSaveTime = Long.MAX_VALUE;

    public WeatherData( final Parcel in ) {
        // The string is the sender's toString output; it is parsed back into a map and wrapped in
        // a one-element list so parseResponse gets the same shape as a live response.
        final String data = in.readString();
        final ArrayList response = new ArrayList();
        response.add( ProtocolKeys.parseQuery( data, "escape-simple" ) );
        parseResponse( response );
    }

    public WeatherData( final List response ) {
        parseResponse( response );
    }

    private void parseResponse( final List response ) {
        // A null response keeps every default; otherwise only element 0 is read, and a non-numeric
        // value in any integer field throws NumberFormatException out of the constructor.
        if ( response != null ) {
            final Map query = (Map)response.get( 0 );

            // Current conditions
            final HashMap current = (HashMap)query.get( "current" );
            if ( current != null ) {
                // Area
                if ( current.get( "location" ) != null )
                    location = (String)current.get( "location" );

                // Wind Direction
                if ( current.get( "windDir" ) != null )
                    windDirection = (String)current.get( "windDir" );

                // Current Description
                if ( current.get( "description" ) != null )
                    description = (String)current.get( "description" );

                // Icon Index
                if ( current.get( "iconIndex" ) != null )
                    iconIndex = Integer.parseInt( (String)current.get( "iconIndex" ));

                // Current Temp
                if ( current.get( "currTemp" ) != null )
                    currentTemp = Integer.parseInt( (String)current.get( "currTemp" ));

                // Relative Humdity
                if ( current.get( "relHum" ) != null )
                    humidity = Integer.parseInt( (String)current.get( "relHum" ));

                // Wind Speed
                if ( current.get( "windSpeed" ) != null )
                    windSpeed = Integer.parseInt( (String)current.get( "windSpeed" ));

                // Comfort
                if ( current.get( "comfort" ) != null )
                    comfort = Integer.parseInt( (String)current.get( "comfort" ));

                // Day Of Week
                if ( current.get( "dayOfWeek" ) != null )
                    dayOfWeek = Integer.parseInt( (String)current.get( "dayOfWeek" ));

                // Heat Index
                if ( current.get( "heatIdx" ) != null )
                    heatIndex = Integer.parseInt( (String)current.get( "heatIdx" ));

                // Wind Chill
                if ( current.get( "windChill" ) != null )
                    windChill = Integer.parseInt( (String)current.get( "windChill" ));
            }

            // Forecast Response
            final ArrayList forecast = (ArrayList)query.get("forecast");

            // Forecast entries keep the response order, so index 0 is the first forecast day that
            // the details screen aligns its dates with.
            if ( forecast != null ) {
                forecastDays = new DayForecast[ forecast.size() ];

                for ( int i = 0; i < forecast.size(); i++ ) {
                    forecastDays[i] = new DayForecast( (HashMap) forecast.get( i ) );
                }
            }

            // Last updated time.
            final HashMap lastTimeMap = (HashMap)query.get("lastSaveTime");
            // A bad time string is logged and the field stays Long.MAX_VALUE; this is the only
            // parse failure caught here.
            if ( lastTimeMap != null )  {
                try {

                    lastSaveTime = Long.parseLong(
                        (String)lastTimeMap.get("time_saved")
                    );

                } catch ( NumberFormatException nfe ) {
                    Log.e(
                        "WeatherData",
                        "Error converting Last Updated string to long",
                        nfe
                    );
                }
            }

            final HashMap latLonValues = (HashMap)query.get("latLonValues");
            if ( latLonValues != null ) {
                // Both keys are read without a null check, unlike the current conditions, so a
                // missing key reaches Integer.parseInt as null and throws.
                latitude = Integer.parseInt( (String)latLonValues.get("lat") );
                longitude = Integer.parseInt( (String)latLonValues.get("lon") );
            }
        }
    }

    public final void setLatitude( int newLatitude ) {
        latitude = newLatitude;
    }

    public final void setLongitude( int newLongitude ) {
        longitude = newLongitude;
    }

    public final int getLatitude() {
        return latitude;
    }

    public final int getLongitude() {
        return longitude;
    }

    public final long getLastSaveTime() {
        return lastSaveTime;
    }

    public final String getLocation() {
        return location;
    }

    public final String getDescription() {
        return description;
    }

    public final String getWindDirection() {
        return windDirection;
    }

    public final int getCurrentTemp() {
        return currentTemp;
    }

    public final int getIconIndex() {
        return iconIndex;
    }

    public final int getHumidity() {
        return humidity;
    }

    public final int getWindSpeed() {
        return windSpeed;
    }

    public final int getHeatIndex() {
        return heatIndex;
    }

    public final int getWindChill() {
        return windChill;
    }

    public final DayForecast[] getForecastDays() {
        return forecastDays;
    }

    /**
     * @param index
     *          The index of the forecast.
     * @return The forecast at the index, or null if the index is out of range.
     */
    public final DayForecast getForecastDay( int index ) {
        return forecastDays != null && index >= 0  && index < forecastDays.length ? forecastDays[index] : null;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
     * @see android.os.Parcelable
     */
    @Override
    public int describeContents() {
        // 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    /**
     * Returns a string representation of this object.
     *
     * @return A string representation of this object.
     * @see Object
     */
    @Override
    public String toString() {
        // Stays empty if serialization throws ValidationException.
        String outStr = "";

        try {
            final List<Object> response = new ArrayList<Object>();

            final Map<String, Object> query = new HashMap<String, Object>();
            response.add( query );

            // Get Current Conditions together
            final Map<String, String> current = new HashMap<String, String>();
            // Null strings are stored as empty so every value in the map is a non-null string.
            current.put( "location", (location == null ? "" : location) );
            current.put( "windDir", (windDirection == null ? "" : windDirection) );
            current.put( "description", (description == null ? "" : description) );
            current.put( "iconIndex", Integer.toString(iconIndex) );
            current.put( "currTemp", Integer.toString(currentTemp) );
            current.put( "relHum", Integer.toString(humidity) );
            current.put( "windSpeed", Integer.toString(windSpeed) );
            // comfort and dayOfWeek have no getters but are still written, so they survive a
            // parcel round trip.
            current.put( "comfort", Integer.toString(comfort) );
            current.put( "dayOfWeek", Integer.toString(dayOfWeek) );
            current.put( "heatIdx", Integer.toString(heatIndex) );
            current.put( "windChill", Integer.toString(windChill) );

            query.put("current", current);

            // The forecast key is always written, as an empty list when there are no days; each
            // day adds the map from its toMap.
            final List fori = new ArrayList( forecastDays == null ? 0 : forecastDays.length );
            for ( int i = 0; forecastDays != null && i < forecastDays.length; i++ ) {
                fori.add( forecastDays[i].toMap() );
            }
            query.put("forecast", fori);

            // Left out when unset, so the parser keeps its Long.MAX_VALUE default.
            if ( lastSaveTime < Long.MAX_VALUE ) {
                final Map<String, String> map = new HashMap<String, String>();
                map.put( "time_saved", Long.toString(lastSaveTime) );
                query.put( "lastSaveTime", map );
            }

            // Written only when both are nonzero; otherwise the reader keeps 0 for both.
            if ( latitude != 0 && longitude != 0 ) {
                final Map<String, String> map = new HashMap<String, String>();
                map.put( "lat", Integer.toString(latitude) );
                map.put( "lon", Integer.toString(longitude) );
                query.put( "latLonValues", map );
            }

            // Create the response.
            outStr = ProtocolKeys.serialize( (Map)response.get( 0 ), null, "escape-simple" );

        } catch ( ValidationException ve ) {
            ve.printStackTrace();
            outStr = "";
        }

        return outStr;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     * @see android.os.Parcelable
     */
    @Override
    public void writeToParcel( final Parcel dest, final int flags ) {
        // The object travels as one string; WeatherDataCreator rebuilds it with the Parcel
        // constructor, which parses that string.
        dest.writeString( toString() );
    }

    /**
     * Create the Creator static that this class reports
     * to the implementing application (Android).
     */
    public static final Parcelable.Creator CREATOR = new WeatherDataCreator();
}
