/*
 * Shared helpers for reading flight data from server maps: turning airport maps into Places,
 * reading integer fields and timestamps with fallbacks, and building display formats. Timestamps
 * are parsed in GMT by one shared formatter and the display formats are also set to GMT, so a time
 * shows with the same clock reading the server sent, without shifting to the device's time zone.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Context;
import android.location.Address;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class FlightStatusUtil {
    /**
     * Expects month/day/two-digit-year, a 12-hour time and an AM/PM marker, in US locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy hh:mm a", Locale.US);

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Returns null for a null map or a missing or non-integer lat or lon; other fields may be null
     * and are copied into the Address as they are, and the airport code goes into the place extras
     * under AIRPORT_CODE_KEY.
     */
    public static Place parsePlace(Map values) {
        if (values == null) {
            return null;
        }
        int lat;
        int lon;
        try {
            lat = Integer.parseInt((String)values.get("lat"));
            lon = Integer.parseInt((String)values.get("lon"));
        }
        catch (NumberFormatException e) {
            return null;
        }
        Place rv = new Place(PlaceType.AIRPORT, lat, lon);
        String name = (String)values.get("name");
        rv.setName(name);
        Address address = new Address(Locale.getDefault());
        address.setFeatureName(name);
        address.setThoroughfare((String)values.get("address"));
        address.setLocality((String)values.get("city"));
        address.setAdminArea((String)values.get("state"));
        address.setPostalCode((String)values.get("zip"));
        address.setCountryCode((String)values.get("country"));
        PlaceAddressAndPhone.setAddress(rv, address);
        String code = (String)values.get("code");
        rv.getExtras().putString("AIRPORT_CODE_KEY", code);
        return rv;
    }

    /**
     * Fields 12, 13 and 14 are Calendar.MINUTE, SECOND and MILLISECOND, so the current local time
     * is cut to the hour and one hour subtracted: at 14:37:12.500 the result is 13:00:00.000.
     */
    public static long getHourStartMillis() {
        long tNow = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(tNow);
        cal.set(12,0);
        cal.set(13, 0);
        cal.set(14, 0);

        return cal.getTimeInMillis() -60 * 60 * 1000;
    }

    public static DateFormat getTimeFormat(Context context) {
        DateFormat dateFormat1 = android.text.format.DateFormat.getTimeFormat(context);
        dateFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat1;
    }

    public static synchronized DateFormat getDateFormat(Context context) {
        DateFormat dateFormat1 = android.text.format.DateFormat.getMediumDateFormat(context);
        dateFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat1;
    }

    /**
     * Returns the default for a null or empty value or text that is not an integer; a value that
     * is not a String fails the cast instead.
     */
    static int getIntField(Map aMap, String aKey, int aDefault)
    {
        int rv = aDefault;
        try {
            String val = (String)aMap.get(aKey);
            if(val != null && val.length() != 0)
                rv = Integer.parseInt(val);
        }
        catch(NumberFormatException e)
        {
        }
        return rv;
    }

    /**
     * Returns -1 for null, empty or unparseable text, and otherwise epoch milliseconds read as
     * GMT.
     */
    static long parseTimestamp(String aString) {
        long rv = -1L;
        if (aString == null || aString.length() == 0)
            rv = -1L;
        else
        {
            try {
                Date date = dateFormat.parse(aString);
                rv = date.getTime();
            }
            catch (ParseException e)
            {
            }
        }
        return rv;
    }
}
