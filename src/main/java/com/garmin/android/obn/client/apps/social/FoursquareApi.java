/*
 * Wraps the Foursquare v2 web API: it builds authenticated request URLs, fetches them as text,
 * posts check-ins, turns venue JSON into Place objects and downloads venue icons with a disk
 * cache. Every URL builder starts from appendAuthParams, which adds either the stored OAuth token
 * or the app's client credentials, and fetchText or postCheckIn then perform the HTTP call.
 * parsePlace fills a Place's extras Bundle under "social.*" keys and, from the hereNow data,
 * updates a one-hour static cache of the place the user is checked in at. The access token and
 * that cache live in static fields shared by all callers.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StorageManager;
import com.garmin.android.obn.client.AvailabilityState;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.garminonline.query.ResponseCodeException;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.location.placedata.PlaceSocial;
import com.garmin.android.obn.client.util.fixed.GeoDistance;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FoursquareApi {

   /**
    * Preference key that records whether the data-usage warning has been acknowledged; absent
    * means not yet shown.
    */
   private static final String SETTING_FOURSQUARE_WARNING_SHOWN = "foursquare_data_warning";

   /**
    * Preference key holding the OAuth token; read lazily into accessToken and removed by
    * clearAccessToken.
    */
   private static final String SETTING_FOURSQUARE_ACCESS_TOKEN = "foursquare.oauth.token";

   /**
    * Lifetime of cachedPlace in milliseconds, checked by isCachedPlace against cachedPlaceTime.
    */
   private static final int CACHE_TIME_ONE_HOUR = 3600000;

   /**
    * In-memory copy of the stored token, loaded from preferences on first use by hasAccessToken or
    * appendAuthParams; null means not loaded yet or absent.
    */
   private static String accessToken = null;

   // Storing the foursquare checkin place and the check in time
   private static Place cachedPlace = null;
   /**
    * Wall-clock millis when cachedPlace was set; 0 after expiry has cleared the cache.
    */
   private static long cachedPlaceTime = 0;

   /**
    * Returns true until markFoursquareWarningShown has stored true, since a missing key defaults
    * to false.
    */
   public static boolean shouldShowFoursquareWarning(final Context context) {
      SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
      return ! sharedPrefs.getBoolean(SETTING_FOURSQUARE_WARNING_SHOWN, false);
   }

   /**
    * Persists the flag synchronously with commit so a following shouldShowFoursquareWarning call
    * sees it.
    */
   public static void markFoursquareWarningShown(final Context context) {
      SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
      ed.putBoolean(SETTING_FOURSQUARE_WARNING_SHOWN, true);
      ed.commit();
   }

   /**
    * Matches only Foursquare-typed places, using Place.equals against the cached one. Expiry is
    * lazy: a place cached at time T and checked at T + 3,600,001 ms is older than an hour, so the
    * cache is cleared here and false is returned.
    */
   public static boolean isCachedPlace(final Place place) {
      if (place.getType() == PlaceType.FOURSQUARE && cachedPlace != null) {
         if (System.currentTimeMillis() - cachedPlaceTime > CACHE_TIME_ONE_HOUR) {
            cachedPlace = null;
            cachedPlaceTime = 0;
            return false;
         }
         else {
            return cachedPlace.equals(place);
         }
      }
      return false;
   }
   
   // Cache the FourSquare place object in a static variable for "one hour" (3600000 milliseconds) after check in
   public static void cachePlace(final Place place) {
      cachedPlace = place;
      cachedPlaceTime = System.currentTimeMillis();
   }

   /**
    * Loads the token from preferences only when the static copy is null, so a token stored by
    * other code after a non-null load is not seen. An empty stored string counts as no token.
    */
   public static boolean hasAccessToken(final Context context) {
      if (accessToken == null) {
         SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
         accessToken = sharedPrefs.getString(SETTING_FOURSQUARE_ACCESS_TOKEN, null);
      }

      return ! TextUtils.isEmpty(accessToken);
   }

   /**
    * Clears both the static copy and the stored preference so the next lookup finds nothing and
    * requests fall back to client credentials.
    */
   public static void clearAccessToken(final Context context) {
      accessToken = null;
      SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
      ed.remove(SETTING_FOURSQUARE_ACCESS_TOKEN);
      ed.commit();
   }

   /**
    * Synchronously download and cache the given icon. Don't call on the UI thread.
    * 
    * @param url
    *           the remote url of the icon.
    */
   public static Drawable loadCachedIcon(final String url, final Context context) {
      // Stays null on any failure so the default venue icon is returned instead; the method never
      // returns null.
      Drawable drawable = null;

      if (url != null) {
         StorageManager storageManager = GarminMobileApplication.getStorageManager();
         // Icons are kept in a FoursquareCache folder under the app storage directory, created on
         // first use.
         File root = new File(StorageManager.getStorageDirectory(context), "FoursquareCache");
         if (!root.exists()) {
            root.mkdirs();
         }

         // build a unique path from the url
         String[] segments = url.split("/");
         String path = null;
         if (segments.length > 2) {
            path = segments[segments.length - 2] + "_" + segments[segments.length - 1];
         }

         File cache = new File(root, path);
         // Cache hit: the whole file is read into memory and decoded; undecodable data gives a
         // null bitmap and so the default icon.
         if (cache.exists()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(bytes, 4096);
            InputStream inputStream = null;
            try {
               inputStream = new FileInputStream(cache);
               IoUtils.copy(inputStream, bos);
               bos.flush();
               byte[] jpg = bytes.toByteArray();
               Bitmap bitmap = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
               drawable = bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
            }
            catch (Exception e) {
               // Failed
            }
            finally {
               if (inputStream != null) {
                  IoUtils.closeQuietly(inputStream);
               }
               IoUtils.closeQuietly(bos);
            }
         }
         else {
            InputStream inputStream = null;
            try {
               // Cache miss: the icon is downloaded with a 4 KB buffer, fully read into memory,
               // then decoded.
               inputStream = new BufferedInputStream(new URL(url).openStream(), 4096);
               ByteArrayOutputStream bytes = new ByteArrayOutputStream();
               BufferedOutputStream bos = new BufferedOutputStream(bytes, 4096);
               FileOutputStream outputStream = null;
               try {
                  IoUtils.copy(inputStream, bos);
                  bos.flush();
                  byte[] jpg = bytes.toByteArray();
                  Bitmap bitmap = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
                  drawable = bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;

                  // The downloaded bytes are written to the cache file only when secondary storage
                  // is available; the decoded icon is returned either way.
                  if (storageManager.getSecondaryState() == AvailabilityState.AVAILABLE) {
                     outputStream = new FileOutputStream(cache);
                     outputStream.write(jpg);
                     outputStream.flush();
                  }
               }
               finally {
                  if (outputStream != null) {
                     IoUtils.closeQuietly(outputStream);
                  }
                  IoUtils.closeQuietly(bos);
               }
            }
            catch (IOException e) {
               // failed to load
            }
            finally {
               if (inputStream != null) {
                  IoUtils.closeQuietly(inputStream);
               }
            }
         }
      }

      // Fall back to the default icon
      if (drawable == null) {
         drawable = context.getResources().getDrawable(DrawableIds.default_venue_icon);
      }

      return drawable;
   }

   /**
    * Build a search request.
    *
    * @param location the geo location to search near.
    * @param query the query text.
    * @return the url to fetch.
    */
   public static String buildSearchUrl(Context context, final Location location, final String query) {
      // Builds a venues/search request around a point with at most 50 results and checkin intent.
      // The query is URL-encoded as UTF-8 and omitted when null or empty.
      final double latitude = location.getLatitude();
      final double longitude = location.getLongitude();

      // appendAuthParams must run first because it writes the opening parameter without a leading
      // "&"; every later parameter starts with "&".
      StringBuilder s = appendAuthParams(context, new StringBuilder("https://api.foursquare.com/v2/").append("venues/search?"));
      s.append("&ll=");
      // Coordinates are written as decimal degrees joined by a comma, as the ll parameter expects.
      s.append(latitude + "," + longitude);
      s.append("&limit=50");
      if (query != null && query.length() > 0) {
         s.append("&query=");
         try {
            s.append(URLEncoder.encode(query, "UTF-8"));
         }
         catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }
      }
      s.append("&intent=checkin");
      return s.toString();
   }

   // Use <intent> = "specials" to filter Specials
   // Use radius of 1000m
   public static String buildExploreUrl(Context context, final Location location, final String query, boolean specials) {
      // Builds a venues/explore request limited to 50 results within 1000 m; the specials flag
      // switches the intent between "specials" and "checkin".
      StringBuilder s = appendAuthParams(context, new StringBuilder("https://api.foursquare.com/v2/").append("venues/explore?"));
      s.append("&ll=");
      s.append(location.getLatitude());
      s.append(",");
      s.append(location.getLongitude());
      s.append("&limit=50");
      s.append("&radius=1000");
      if(specials) {
         s.append("&intent=specials");
      }
      else {         
         s.append("&intent=checkin");
      }
      // An optional query is UTF-8 URL-encoded; on an encoding error the parameter name is left
      // without a value.
      if(query != null && query.length() > 0) {
         s.append("&query=");
         try {
             s.append(URLEncoder.encode(query, "UTF-8"));
         } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
         }
      }
      return s.toString();
   }

   public static String buildTrendingUrl(Context context, final Location location) {
      // Trending venues near a point, with the same 50-result limit and 1000 m radius as explore,
      // and no query or intent.
      StringBuilder s = appendAuthParams(context, new StringBuilder("https://api.foursquare.com/v2/").append("venues/trending?"));
      s.append("&ll=");
      s.append(location.getLatitude());
      s.append(",");
      s.append(location.getLongitude());
      s.append("&limit=50");
      s.append("&radius=1000");
      return s.toString();
   }


   /**
    * Builds a browse search over a bounding box; the integer E6 arguments are converted with
    * GeoDistance.toDegrees and sent as ne and sw corner pairs.
    */
   public static String buildBrowseUrl(Context context, final int swLatitudeE6, final int swLongitudeE6, final int neLatitudeE6, final int neLongitudeE6) {
      StringBuilder s = appendAuthParams(context, new StringBuilder("https://api.foursquare.com/v2/").append("venues/search?"));
      s.append("&limit=50");
      s.append("&intent=browse");
      s.append("&ne=");
      s.append(GeoDistance.toDegrees(neLatitudeE6));
      s.append(",");
      s.append(GeoDistance.toDegrees(neLongitudeE6));
      s.append("&sw=");
      s.append(GeoDistance.toDegrees(swLatitudeE6));
      s.append(",");
      s.append(GeoDistance.toDegrees(swLongitudeE6));
      return s.toString();
   }

   public static String buildVenueUrl(final Context context, final String venueId) {
      // Requests a single venue by id; the id is inserted into the path as given, without
      // encoding.
      StringBuilder s = appendAuthParams(context, new StringBuilder("https://api.foursquare.com/v2/").append("venues/").append(venueId).append("?"));
      return s.toString();
   }


   /**
    * Checks in at a venue and returns the response body as one string. The parameters, including
    * location accuracy and the broadcast value, go in the query string of a POST with no request
    * body. A UTF-8 encoding failure of the shout propagates as an IOException.
    */
   public static String postCheckIn(Context context, String placeId, Location location, String shoutMsg, String broadcast)
   throws ResponseCodeException, IOException {
      StringBuilder s = appendAuthParams(context, new StringBuilder("https://api.foursquare.com/v2/").append("checkins/add?"));
      s.append("&ll=");
      s.append(location.getLatitude());
      s.append(",");
      s.append(location.getLongitude());
      s.append("&llAcc=");
      s.append(location.getAccuracy());
      s.append("&venueId=");
      s.append(placeId);
      s.append("&broadcast=");
      s.append(broadcast);
      if (shoutMsg != null && shoutMsg.length() > 0) {
         s.append("&shout=");
         s.append(URLEncoder.encode(shoutMsg, "UTF-8"));
      }

      InputStream in = null;
      try {
         // Connect and read timeouts are each 30 seconds, and caching is disabled so every
         // check-in reaches the server.
         final HttpURLConnection conn = (HttpURLConnection)(new URL(s.toString()).openConnection());
         conn.setConnectTimeout(30000);
         conn.setReadTimeout(30000);
         conn.setDoOutput(false);
         conn.setDoInput(true);
         conn.setUseCaches(false);
         conn.setRequestMethod("POST");

         // Do the connect
         conn.connect();

         // Any status other than 200 becomes a ResponseCodeException carrying the code; the body
         // is not read in that case.
         final int status = conn.getResponseCode();
         if (status == HttpURLConnection.HTTP_OK) {
            in = conn.getInputStream();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line terminators, so the lines are joined without separators.
            while ((line = reader.readLine()) != null) {
               sb.append(line);
            }
            return sb.toString();
         }
         else {
            throw new ResponseCodeException(status);
         }

      }
      finally {
         // Only the response stream is closed; it is null when the request failed before reading.
         if (in != null) {
            IoUtils.closeQuietly(in);
         }
      }
   }

   /**
    * Writes the fixed v parameter, then the OAuth token if one is stored, otherwise the app's
    * client id and client secret taken from string resources. It returns the same builder so
    * callers can chain further "&" parameters.
    */
   private static StringBuilder appendAuthParams(final Context context, final StringBuilder s) {
      s.append("v=");
      s.append("20140101");
      // Same lazy load as hasAccessToken; here an empty stored token is still sent as oauth_token
      // because only null is tested.
      if (accessToken == null) {
         SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
         accessToken = sharedPrefs.getString(SETTING_FOURSQUARE_ACCESS_TOKEN, null);
      }

      if (accessToken != null) {
         s.append("&oauth_token=");
         s.append(accessToken);
      }
      else {
         s.append("&client_id=");
         s.append(context.getString(StringIds.foursquare_client_id));
         s.append("&client_secret=");
         s.append(context.getString(StringIds.foursquare_client_secret));
      }

      return s;
   }

   /**
    * GET counterpart of postCheckIn used with the built URLs; it returns the body as one string or
    * throws ResponseCodeException for a non-200 status.
    */
   public static String fetchText(String url) throws ResponseCodeException, IOException {
      InputStream in = null;
      try {
         final HttpURLConnection conn = (HttpURLConnection)(new URL(url).openConnection());
         
         // Asks for a gzip-compressed response; the stream is unwrapped below only if the server
         // reports gzip encoding.
         conn.setRequestProperty("Accept-Encoding", "gzip");
         
         conn.setConnectTimeout(30000);
         conn.setReadTimeout(30000);
         conn.setDoOutput(false);
         conn.setDoInput(true);
         conn.setUseCaches(false);
         conn.setRequestMethod("GET");

         // Do the connect
         conn.connect();

         final int status = conn.getResponseCode();
         if (status == HttpURLConnection.HTTP_OK) {
            in = conn.getInputStream();
            if ("gzip".equals(conn.getContentEncoding())) {
               in = new GZIPInputStream(in);
            }
            // Lines are concatenated without terminators, which JSON parsing does not need.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            
            String line;
            while ((line = reader.readLine()) != null) {
               sb.append(line);
            }
            return sb.toString();
         }
         else {
            throw new ResponseCodeException(status);
         }

      } finally {
         if (in != null) {
            IoUtils.closeQuietly(in);
         }
      }
   }
   
   /**
    * Converts each array element with parsePlace, skipping elements that yield null, such as
    * venues with non-numeric coordinates; a JSONException from any element aborts the whole list.
    */
   public static List parsePlaces(final JSONArray jsonPlaces) throws JSONException {
	  List places = new ArrayList();

      for (int i = 0; i < jsonPlaces.length(); i++) {
    	 JSONObject jsonPlace = jsonPlaces.getJSONObject(i);
    	 Place place = parsePlace(jsonPlace);
    	 if(place != null) {            
    		places.add(place);
    	 }
      }
      
      return places;
	   
   }
   
   /**
    * Returns null when lat or lng do not parse as numbers. A missing location object, lat, lng,
    * name or id, or a category without "primary", throws JSONException instead. Optional fields
    * are read with opt* calls, so absent ones give empty strings or 0.
    */
   public static Place parsePlace(final JSONObject jsonPlace) throws JSONException {
      final JSONObject jsonLocation = jsonPlace.getJSONObject("location");
      Place place = null;
      if (jsonLocation != null) {
         double latitude;
         double longitude;
         try {
            latitude = Double.parseDouble(jsonLocation.getString("lat"));
            longitude = Double.parseDouble(jsonLocation.getString("lng"));
         }
         catch (NumberFormatException e) {
            return place;
         }
         // Coordinates are parsed from their string form so both numeric and string JSON values
         // are accepted.
         place = new Place(PlaceType.FOURSQUARE, latitude, longitude);
         place.setName(jsonPlace.getString("name"));

         // The address and the formatted phone are attached to the place only when a contact
         // object exists.
         Address address = new Address(Locale.getDefault());
         address.setThoroughfare(jsonLocation.optString("address"));
         address.setLocality(jsonLocation.optString("city"));
         address.setAdminArea(jsonLocation.optString("state"));
         address.setCountryName(jsonLocation.optString("country"));
         address.setPostalCode(jsonLocation.optString("postalCode"));
         JSONObject jsonContact = jsonPlace.optJSONObject("contact");
         if (jsonContact != null) {
            address.setPhone(jsonContact.optString("phone"));
            final String twitter = jsonContact.optString("twitter");
            // The twitter handle is stored even when empty, because optString returns "" for a
            // missing key.
            place.getExtras().putString("social.twitter", twitter);
            PlaceAddressAndPhone.setAddress(place, address);
            PlaceAddressAndPhone.setPhone(place, jsonContact.optString("formattedPhone"));
         }
         PlaceSocial.setSocialNetworkId(place, jsonPlace.getString("id"));
         PlaceSocial.setSocialDescription(place, jsonPlace.optString("description"));
         PlaceSocial.setSocialLink(place, jsonPlace.optString("canonicalUrl"));
         PlaceSocial.setSocialUrl(place, jsonPlace.optString("url"));

         // Menu, events, beenHere, tips, specials and stats are each read only if present and
         // stored under their own "social.*" extras keys.
         final JSONObject menu = jsonPlace.optJSONObject("menu");
         if (menu != null) {
            final String menuUrl = menu.optString("mobileUrl");
            place.getExtras().putString("social.menuUrl", menuUrl);
         }

         final JSONObject events = jsonPlace.optJSONObject("events");
         if (events != null) {
            final String summary = events.optString("summary");
            place.getExtras().putString("social.mayor", summary);
         }

         final JSONObject beenHere = jsonPlace.optJSONObject("beenHere");
         if (beenHere != null) {
            final int count = beenHere.optInt("count");
            place.getExtras().putInt("social.beenHere", count);
         }

         // Only the first category flagged primary is used; its icon URL is prefix + "bg_" + "88"
         // + suffix, e.g. prefix "p/" and suffix ".png" give "p/bg_88.png".
         final JSONArray jsonCategories = jsonPlace.optJSONArray("categories");
         if (jsonCategories != null) {
            for (int j = 0; j < jsonCategories.length(); j++) {
               JSONObject jsonCategory = jsonCategories.optJSONObject(j);
               if (jsonCategory.getBoolean("primary")) {
                  PlaceSocial.setSocialCategory(place, jsonCategory.optString("name"));
                  final JSONObject jsonIcon = jsonCategory.optJSONObject("icon");
                  if (jsonIcon != null) {
                     final String prefix = jsonIcon.optString("prefix");
                     final String suffix = jsonIcon.optString("suffix");
                     StringBuilder iconUrl = new StringBuilder(prefix);
                     iconUrl.append("bg_");
                     iconUrl.append("88");
                     iconUrl.append(suffix);
                     place.getExtras().putString("social.iconUrl", iconUrl.toString());
                  }

                  // Only the first primary category is used.
                  break;
               }
            }
         }
         
         // Keeps only the text of the first item in the first tips group.
         final JSONObject tips = jsonPlace.optJSONObject("tips");
         if (tips != null) {
        	final JSONArray tipsGroups = tips.optJSONArray("groups");
        	if(tipsGroups != null && tipsGroups.length() > 0) {
        		JSONObject groups = tipsGroups.optJSONObject(0);
        		if(groups != null) {
        			JSONArray items = groups.optJSONArray("items");
        			if(items != null) {
        				JSONObject itemProperties = items.optJSONObject(0);
        				if(itemProperties != null) {
        					final String text = itemProperties.optString("text");
        					place.getExtras().putString("social.tip", text);
        				}
        			}
        		}
        	}
         }

         // When the count is positive, the title and message of the first special are stored; a
         // positive count without an items array throws JSONException.
         final JSONObject specials = jsonPlace.optJSONObject("specials");
         if(specials != null) {
            int inx = specials.optInt("count", 0);
            if(inx > 0) {
               JSONArray items = specials.getJSONArray("items");
               JSONObject itemProperties = items.optJSONObject(0);
               final String message = itemProperties.optString("message");
               place.getExtras().putString("social.special_message", message);
               final String title = itemProperties.optString("title");
               place.getExtras().putString("social.special_title", title);
            }
         }
                  
         final JSONObject stats = jsonPlace.optJSONObject("stats");
         if (stats != null) {
            PlaceSocial.setCheckins(place, stats.optInt("checkinsCount"));
            int usersCount = stats.optInt("usersCount");
            place.getExtras().putInt("social.users", usersCount);
         }
         
         final JSONObject mayor = jsonPlace.optJSONObject("mayor");
         if (mayor != null) {
            final JSONObject jsonUser = mayor.optJSONObject("user");
            if(jsonUser != null) {
               Bundle user = new Bundle();
               // The mayor's user fields are copied into a Bundle; photo is treated specially and
               // the others are copied as strings, "" when absent.
               String[] tokens = { "firstName", "lastName", "photo", "id" };
               for(String token : tokens) {
                  if(token.equals("photo")) {
                     // The photo value is split on commas and colons into a URL with the size
                     // "36x36" inserted, then braces, quotes and backslashes are stripped. For
                     // example {"a":"x:y","b":"z"} gives "x:y" from the first piece and "z" from
                     // the second, yielding x:y36x36z. A value with no comma gives "".
                     String photo = jsonUser.optString(token);
                     String photoUrl = "";
                     if(photo.length() > 0) {
                        String[] parts = photo.split(",");
                        if(parts.length > 1) {
                           String[] parts0 = parts[0].split(":");
                           String[] parts1 = parts[1].split(":");
                           photoUrl = parts0[1] + ":" + parts0[2];
                           String imageSize = "36x36";
                           photoUrl += imageSize + parts1[1];
                           photoUrl = photoUrl.replace("}", "");
                           photoUrl = photoUrl.replace("\"", "");
                           photoUrl = photoUrl.replace("{", "");
                           photoUrl = photoUrl.replace("\\", "");
                        }
                     }
                     user.putString(token, photoUrl);
                  }
                  else {
                     user.putString(token, jsonUser.optString(token));
                  }
               }
               place.getExtras().putBundle("social.mayor", user);
            }
         }
         

         final JSONObject hereNow = jsonPlace.optJSONObject("hereNow");
         if (hereNow != null) {
            // The total here-now count is stored even when no groups are listed.
            int count = hereNow.optInt("count");
            place.getExtras().putInt("social.herenow", count);
            final JSONArray groups = hereNow.optJSONArray("groups");
            boolean friendsHere = false;
            int friendsCount = 0;
            if (groups != null) {
               ArrayList<Bundle> hereNowList = new ArrayList<Bundle>();
               for (int j = 0; j < groups.length(); j++) {
                  JSONObject group = groups.getJSONObject(j);
                  JSONArray items = group.optJSONArray("items");
                  if (items != null) {
                     for (int k = 0; k < items.length(); k++) {
                        JSONObject item = items.getJSONObject(k);
                        JSONObject user = item.getJSONObject("user");
                        // In a group typed "friends", an entry whose relationship is "self" marks
                        // the user as present; every other entry in that group adds to
                        // friendsCount.
                        if (group.getString("type").equals("friends")) {
                           String relationship = user.optString("relationship");
                           if (relationship != null && relationship.equals("self")) {
                              friendsHere = true;
                           }
                           else {
                              friendsCount++;
                           }
                        }
                        // Display name is "first last" when both exist, the first name alone when
                        // only it exists, and otherwise the last name, which may be "".
                        String lastName = null;
                        String firstName = user.optString("firstName");
                        lastName = user.optString("lastName");
                        String name = lastName;
                        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                           name = firstName + " " + lastName;
                        }
                        else if (!TextUtils.isEmpty(firstName)) {
                           name = firstName;
                        }
                        Bundle person = new Bundle(3);
                        person.putString("user.id", user.getString("id"));
                        person.putString("user.Name", name);
                        person.putString("user.photo", user.optString("photo"));
                        hereNowList.add(person);
                     }
                  }
               // After each group, a present user re-caches this place and restarts its one-hour
               // timer; otherwise, if this place is the cached one, the cache is cleared.
               if (friendsHere) {
                  FoursquareApi.cachePlace(place);
               }
               else if (FoursquareApi.isCachedPlace(place)) {
                  FoursquareApi.cachePlace(null);
               }
               }
               // The people list and friend count are stored only when groups were present;
               // friendsCount covers every friends group.
               place.getExtras().putParcelableArrayList("social.usersHereNow", hereNowList);
               place.getExtras().putInt("social.friendsHere", friendsCount);            }
         }

      }

      return place;
   }

}
