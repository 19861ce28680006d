/*
 * Static helpers wrap one shared session object held in a static field, which is created lazily
 * and given the stored token and expiry from default shared preferences. Default preferences also
 * hold the data-warning flag that gates the first place search. The search and check-in methods
 * pack their parameters into a Bundle and send them through the shared session, returning the raw
 * response string. parsePlaces and parsePlace then turn a JSON array of place objects into Place
 * instances, dropping entries without usable coordinates.
 */
package com.garmin.android.obn.client.apps.social;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.location.placedata.PlaceSocial;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for Facebook operations.
 */
public final class FacebookHelper {

	/**
	 * Shared by every caller in the process and created only in getSession. logout clears its
	 * values but keeps the object, so a later getSession returns the same instance without reading
	 * preferences again.
	 */
	private static com.a.a.b session;

	/**
	 * Whether user should be warned about data connection usage.
	 */
	public static boolean needsDataWarning(Context ctx) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		// The flag defaults to false, so a warning is needed until markDataWarningShown has
		// written true.
		return !prefs.getBoolean("facebook_data_warning", false);
	}

	/**
	 * Mark that user is warned about data connection usage.
	 */
	public static void markDataWarningShown(Context ctx) {
		SharedPreferences.Editor ed = 
				PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		ed.putBoolean("facebook_data_warning", true);
		// commit writes synchronously, so a needsDataWarning call made right after this sees the
		// new value.
		ed.commit();
	}

	/**
	 * Gets the facebook session.
	 */
	public static com.a.a.b getSession(Context ctx) {
		if (session == null) {
			session = new com.a.a.b(ctx.getString(StringIds.facebookAppId));
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			// The token and expiry are restored only when both keys exist. A partial entry leaves
			// the new session without either value.
			if (prefs.contains("facebook.oauth.token") &&
					prefs.contains("facebook.oauth.expire")) {
				session.b(prefs.getString("facebook.oauth.token", null));
				session.a(prefs.getLong("facebook.oauth.expire", 0L));
			}
		}
		return session;
	}

	/**
	 * Checks if user has logged in Facebook session.
	 */
	public static boolean isLoggedIn(Context ctx) {
		return getSession(ctx).a();
	}

	/**
	 * Request user to log into FB.
	 */
	public static void login(Activity activity, ResultCallback callback) {
		String[] permissions = { "publish_stream", "publish_checkins" };
		// The outcome arrives at FacebookLoginListener, which forwards success or failure to the
		// given callback.
		getSession(activity).a(activity, permissions,
				new FacebookLoginListener(activity, callback));
	}

	/**
	 * Logs user out of their FB session.
	 */
	public static void logout(Context ctx) {
		// When no session has been created yet, only the stored preferences are removed.
		if (session != null) {
			session.b(null);
			session.a(0L);
		}
		SharedPreferences.Editor prefs =
				PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		// Removing both keys means a session created later in a new process is not given the old
		// token.
		prefs.remove("facebook.oauth.token");
		prefs.remove("facebook.oauth.expire");
		prefs.commit();
	}

	/**
	 * Request arbitrary data from Facebook Open Graph API.
	 */
	public static String requestGraph(Context ctx, String path)
				throws IOException {
		return getSession(ctx) == null
				? null
				: getSession(ctx).a(path);
	}

	/**
	 * Search places near location.
	 */
	public static String searchPlaces(Context ctx, Location loc, String query)
				throws IOException {
		Bundle params = new Bundle();
		params.putString("type", "place");
		params.putString("limit", "50");
		if (query != null && query.length() > 0) {
			params.putString("q", query);
		}
		// The center is sent as "lat,lon" in degrees; for example, latitude 10.5 and longitude
		// -20.25 give "10.5,-20.25".
		String center = loc.getLatitude() + ","
				+ loc.getLongitude();
		params.putString("center", center);
		// The radius is fixed, unlike searchPlacesNear, which derives it from the box.
		params.putString("distance", "1000");
		return getSession(ctx) == null
				? null
				: getSession(ctx).a("search", params, "GET");
	}

	/**
	 * Search places within a bounding box.
	 * @param north north latitude
	 * @param west west longitude
	 * @param south south latitude
	 * @param east east longitude
	 */
	public static String searchPlacesNear(Context ctx,
			int north, int west, int south, int east)
				throws IOException {
		Bundle params = new Bundle();
		params.putString("type", "place");
		params.putString("limit", "100");
		// search radius is half of the box diagonal
		params.putString("distance", String.valueOf(
				(int) GeoDistance.distanceFixed(south, east, north, west) / 2));
		// Each bound is halved before adding, so the sum of two large fixed-point values cannot
		// overflow an int; for example, north 100 and south 50 give 50 + 25 = 75.
		params.putString("center", GeoDistance.toDegrees(north / 2 + south / 2)
				+ "," + GeoDistance.toDegrees(west / 2 + east / 2));
		return getSession(ctx) == null
				? null
				: getSession(ctx).a("search", params, "GET");
	}

	/**
	 * Post register a check-in.
	 */
	public static String postCheckin(Context ctx, String placeId, Location loc,
			String message, List<String> taggedIds) throws IOException {
		double lat = loc.getLatitude();
		double lon = loc.getLongitude();
		Bundle params = new Bundle();

		String latString = String.valueOf(lat);
		String lonString = String.valueOf(lon);
		// This builds a small JSON object by hand; for example, latitude 1.5 and longitude 2.0
		// give {"latitude":1.5,"longitude":2.0}.
		params.putString("coordinates", "{\"latitude\":" + latString +
				",\"longitude\":" + lonString + "}");
		params.putString("place", placeId);
		if (message != null && message.length() > 0) {
			params.putString("message", message);
		}
		// The ids are joined inside brackets with commas between them and no quoting; for example,
		// ids a and b give [a,b]. A null or empty list leaves out the tags parameter.
		if (taggedIds != null && taggedIds.size() > 0) {
			StringBuilder buf = new StringBuilder();
			buf.append("[");
			for (int i = 0; i < taggedIds.size(); ++i) {
				buf.append(taggedIds.get(i));
				if (i < taggedIds.size() - 1) {
					buf.append(",");
				}
			}
			buf.append("]");
			params.putString("tags", buf.toString());
		}
		return getSession(ctx) == null
				? null
				: getSession(ctx).a("me/feed", params, "POST");
	}

	/**
	 * Parse list of place JSON data to places.
	 */
	public static List parsePlaces(JSONArray arr) throws JSONException {
		List list = new ArrayList();
		for (int i = 0; i < arr.length(); ++i) {
			JSONObject object = arr.getJSONObject(i);
			Place place = parsePlace(object);
			// parsePlace returns null when the coordinates are not numbers, so such entries are
			// skipped rather than failing the whole list.
			if (place != null) {
				list.add(place);
			}
		}
		return list;
	}

	/**
	 * Parse place JSON data to a place.
	 */
	public static Place parsePlace(JSONObject o) throws JSONException {
		Place place = null;
		JSONObject location = o.getJSONObject("location");
		if (location != null) {
			double lat;
			double lon;
			try {
				// The coordinates are read as strings and parsed here. A NumberFormatException
				// makes the method return null before any Place is built.
				lat = Double.parseDouble(location.getString("latitude"));
				lon = Double.parseDouble(location.getString("longitude"));
			} catch (NumberFormatException ex) {
				return place;
			}
			place = new Place(PlaceType.FACEBOOK, lat, lon);
			// getString throws JSONException when "name" or "id" is missing, which aborts
			// parsePlaces for the whole array. The optString fields just become empty strings.
			place.setName(o.getString("name"));

			// address
			Locale locale = Locale.getDefault();
			Address address = new Address(locale);
			address.setThoroughfare(location.optString("street"));
			address.setLocality(location.optString("city"));
			address.setAdminArea(location.optString("state"));
			address.setCountryName(location.optString("country"));
			address.setPostalCode(location.optString("zip"));
			// The phone number is set on the Address and also stored separately on the place
			// below.
			address.setPhone(o.optString("phone"));
			PlaceAddressAndPhone.setAddress(place, address);

			// phone
			PlaceAddressAndPhone.setPhone(place, o.optString("phone"));
			// social info
			PlaceSocial.setSocialNetworkId(place, o.getString("id"));
			PlaceSocial.setSocialLink(place, o.optString("link"));
			PlaceSocial.setSocialDescription(place, o.optString("description"));
			PlaceSocial.setSocialUrl(place, o.optString("website"));
			PlaceSocial.setSocialCategory(place, o.optString("category"));
			int likes = o.optInt("likes");
			Bundle bundle = place.getExtras();
			// optInt yields 0 when "likes" is absent, so the extra is always present.
			bundle.putInt("social.likes", likes);
			int checkins = o.optInt("checkins");
			PlaceSocial.setCheckins(place, checkins);
		}
		return place;
	}
}
