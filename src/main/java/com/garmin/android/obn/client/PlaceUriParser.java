/*
 * Reads a place URI's query parameters into fields with UrlQuerySanitizer, then builds a Place
 * from them. parseUri converts coordinates into integer units where 180 degrees equals 2^31, and
 * later coordinate parameters override earlier ones. toPlace and the getters read whatever the
 * last parseUri call left. Text fields are reassigned on every parse, but latitude and longitude
 * change only when a coordinate parameter is present, so values from an earlier URI can carry over
 * into the next one.
 */
package com.garmin.android.obn.client;

import android.location.Address;
import android.net.Uri;
import android.net.UrlQuerySanitizer;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;

import java.util.Locale;

/**
 * Parses place URIs and translates them into Places.
 */
public final class PlaceUriParser {

    // Optional display override of the phone number
    private String phoneDisplay;

    private String action;
    private String name;
    private String searchFor;
    private String address;
    private String city;
    private String state;
    private String country;
    private String zipcode;
    private String phone;
    /**
     * Coordinates are held in units of 536870912/45 per degree, and 0 doubles as the not-set
     * marker that toString and toPlace test for.
     */
    private int latitude;
    private int longitude;

    /**
     * @param uri the place URI to parse
     */
    public void parseUri(Uri uri) {

        final UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        // Only these parameter names are kept, and getValue returns null for any the URI lacks;
        // the value sanitizer admits every character except nul.
        sanitizer.registerParameters(new String[]{"action", "address", "city", "country", "lat", "latlon", "lon",
                                                  "name", "referenceCode", "searchfor", "state", "zipcode",
                                                  "phone_display", "phone", "semi_lat", "semi_lon"},
                                        UrlQuerySanitizer.getAllButNulLegal()
        );
        sanitizer.parseUrl(uri.toString());

        // assign desired info
        action = sanitizer.getValue("action");
        name = sanitizer.getValue("name");
        searchFor = sanitizer.getValue("searchfor");
        address = sanitizer.getValue("address");

        // Try latlon string
        String latlon = sanitizer.getValue("latlon");
        if (latlon != null) {
            int comma = latlon.indexOf(',');

            if (comma != -1) { // do nothing if latlon is malformed
                // Both latlon halves go straight to parseCoordinate, so they must already be in
                // degrees.minutes.tenThousandthsOfMinute form: "12.30.0" is 12 degrees 30 minutes,
                // while a decimal "12.5" would be read as 12 degrees 5 minutes.
                latitude = parseCoordinate(latlon.substring(0, comma).getBytes());
                longitude = parseCoordinate(latlon.substring(comma + 1).getBytes());
            }
        }

        // address stuff
        city = sanitizer.getValue("city");
        state = sanitizer.getValue("state");
        country = sanitizer.getValue("country");
        zipcode = sanitizer.getValue("zipcode");
        phone = sanitizer.getValue("phone");
        phoneDisplay = sanitizer.getValue("phone_display");

        // lat and lon are decimal degrees, turned into the dotted form first; they override
        // latlon, and any parse failure keeps the earlier value.
        if (sanitizer.hasParameter("lat")) {
            try {
                latitude = parseCoordinate(toDmsBytes(sanitizer.getValue("lat")));
            } catch (Exception e) {
                // Ignore it
            }
        }
        if (sanitizer.hasParameter("lon")) {
            try {
                longitude = parseCoordinate(toDmsBytes(sanitizer.getValue("lon")));
            } catch (Exception e) {
                // Ignore it
            }
        }

        // semi_lat and semi_lon are taken as raw units and override every other source; a
        // non-integer value throws NumberFormatException out of parseUri.
        if (sanitizer.hasParameter("semi_lat")) {
            latitude = Integer.parseInt(sanitizer.getValue("semi_lat"));
        }
        if (sanitizer.hasParameter("semi_lon")) {
            longitude = Integer.parseInt(sanitizer.getValue("semi_lon"));
        }
    }

    /**
     * Converts decimal degrees to the dotted text that parseCoordinate reads: whole degrees, whole
     * minutes, then the leftover fraction of a minute in ten-thousandths. For 12.5 this gives
     * degrees 12, 0.5*60 = 30 minutes and no remainder, so "12.30.0".
     */
    private static byte[] toDmsBytes(String coordString) {
        StringBuffer sb = new StringBuffer();
        double coord = Double.valueOf(coordString);
        int degrees = (int) coord;
        // (int) of a value between -1 and 0 is 0, which prints with no sign, so -0.5 needs an
        // explicit '-' to produce "-0.30.0".
        if (degrees == 0 && coord < 0) {
            sb.append('-');
        }
        coord -= degrees;
        coord *= 60;
        if (coord < 0) {
            coord *= -1;
        }
        int minutes = (int) coord;
        coord -= minutes;
        // Adding 0.00005 before scaling by 10000 adds 0.5, which rounds to the nearest
        // ten-thousandth of a minute instead of truncating.
        int seconds = (int) ((coord + 0.00005) * 10000);

        sb.append(degrees).append('.');
        sb.append(minutes).append('.').append(seconds);
        return sb.toString().getBytes();
    }

    /**
     * Reads an optional '-' and then up to three digit groups, split by any non-digit byte, into
     * units of 2^31/180 per degree. Index 0 is read before any length check, so s must not be
     * empty.
     */
    private static int parseCoordinate(byte[] s) {
        int sign;
        int index = 0;
        long degrees = 0;
        long minutes = 0;
        long fractionOfSeconds = 0;

        if (s[index] == '-') { // detect negative or positive
            sign = -1;
            index++;
        } else {
            sign = 1;
        }

        final int length = s.length;
        byte b;

        // parse integer part; the separator after it is consumed
        while (index < length) {
            b = s[index++];
            if (b < '0' || b > '9') {
                break;
            }
            degrees = (degrees * 10) + (b - '0');
        }

        // parse first part of fractional part
        while (index < length) {
            b = s[index++];
            if (b < '0' || b > '9') {
                break;
            }
            minutes = (minutes * 10) + (b - '0');
        }

        // parse second part of fractional part
        while (index < length) {
            // The third group counts ten-thousandths of a minute: 10000 of them weigh
            // 134217728/675, which is exactly one minute.
            b = s[index++];
            if (b < '0' || b > '9') {
                break;
            }
            fractionOfSeconds = (fractionOfSeconds * 10) + (b - '0');
        }

        // Each term is divided and truncated on its own. For "12.30.0": 12*536870912/45 =
        // 143165576 and 30*134217728/675 = 5965232, for a total of 149130808.
        long value = (degrees * 536870912L / 45L + minutes * 134217728L / 675L
                + fractionOfSeconds * 134217728L / 6750000L) * sign;

        // Exactly 180 degrees gives 2^31, which the cast wraps to Integer.MIN_VALUE.
        return (int) value;
    }

    /**
     * Each getter returns null when its parameter was absent from the last parsed URI.
     */
    public String getAction() {
        return action;
    }
    public String getAddress() {
        return address;
    }
    public String getSearchFor() {
        return searchFor;
    }
    public String getCity() {
        return city;
    }
    public String getState() {
        return state;
    }
    public String getCountry() {
        return country;
    }
    public String getZipcode() {
        return zipcode;
    }

    /**
     * Zero coordinates are left out, so a latitude of exactly 0 looks the same as one that was
     * never set.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (action != null) {
            sb.append("Action: ").append(action).append("\n");
        }
        if (name != null) {
            sb.append("Name: ").append(name).append("\n");
        }
        if (searchFor != null) {
            sb.append("SearchFor: ").append(searchFor).append("\n");
        }
        if (address != null) {
            sb.append("Address: ").append(address).append("\n");
        }
        if (latitude != 0) {
            sb.append("Latitude: ").append(latitude).append("\n");
        }
        if (longitude != 0) {
            sb.append("Longitude: ").append(longitude).append("\n");
        }
        return sb.toString();
    }

    /**
     * Returns null when both coordinates are 0, which also rejects a real point at 0,0; a place
     * with only one coordinate at 0 is still built.
     */
    public Place toPlace() {
        Place place = null;

        if (!(latitude == 0 && longitude == 0)) {

            // Attempt to fill out an address object with all the info we got
            Address parsedAddr = new Address(Locale.getDefault());
            parsedAddr.setFeatureName(name);
            parsedAddr.setThoroughfare(address);
            parsedAddr.setLocality(city);
            parsedAddr.setAdminArea(state);
            parsedAddr.setPostalCode(zipcode);
            parsedAddr.setPhone(phone);
            parsedAddr.setCountryName(country);

            place = new Place(PlaceType.UNKNOWN, // Place Type
                              latitude,          // Lat
                              longitude          // Lon
                    );

            PlaceAddressAndPhone.setAddress(place, parsedAddr);
            // The Place's phone comes from phone_display, while the Address built above carries
            // the plain phone value.
            PlaceAddressAndPhone.setPhone(place, phoneDisplay);
            place.setName(name);
        }

        return place;
    }
}
