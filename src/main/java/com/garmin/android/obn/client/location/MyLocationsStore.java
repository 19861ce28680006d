package com.garmin.android.obn.client.location;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.apps.mylocations.EditFavoriteActivity;
import com.garmin.android.obn.client.apps.tripplanner.Trip;

import java.io.IOException;
import java.util.ArrayList;

/**
 * <p>Helper class to save and retrieve Favorites, Home Place, Trips etc.</p>
 * 
 * <p>The Content Provider is implemented by {@link MyLocationsContentProvider}</p>
 * 
 * @see MyLocationsContentProvider
 */
public final class MyLocationsStore {
    
    /**
     * Saves the place to favorites, or prompts the user for a name first if
     * the place has none.
     * 
     * @param start the activity used to prompt and to show toasts
     * @param place the Place to save to favorites
     * @return the Uri of the saved place, or null if the user is prompted or an error occurred
     */
    public static Uri addFavorite(Activity start, Place place) {
        // Stays null when the user is sent to name the place first.
        Uri recordUri = null;

        // See if place name is empty
        if (TextUtils.isEmpty(place.getName())) {
            // Popup edit activity to set the place name.
            // The activity will launch this function again with the finished place object

            Intent i = new Intent(start, EditFavoriteActivity.class);
            place.putInto(i);
            // Request code 4. The edit activity calls back with the named place.
            start.startActivityForResult(i, 4);
        }
        else {
            // Save the new favorite place in DB.
            String name = place.getName();
            
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            cv.put("lat", place.getLatitude());
            cv.put("lon", place.getLongitude());
            // Every save refreshes the timestamp to the current time in milliseconds.
            cv.put("timestamp", System.currentTimeMillis());
            cv.put("type", place.getType().name());
            
            try {
                byte[] bytes = place.toBytes();
                cv.put("place", bytes);
            }
            catch (IOException e) {
                Toast.makeText(start.getApplicationContext(), "Unable to save favorite", Toast.LENGTH_SHORT).show();
            }
            
            recordUri = start.getContentResolver().insert(MyLocationsContentProvider.favoritesUri, cv);
            // The provider reports a full favorites list with a URI whose last segment contains
            // "-1", not with null.
            if (recordUri != null && recordUri.getLastPathSegment().contains("-1")) {
                Toast.makeText(start.getApplicationContext(), StringIds.favoritesFullMessage, Toast.LENGTH_SHORT).show();
            }
            else if (recordUri != null) {
                Toast.makeText(start.getApplicationContext(), StringIds.favoriteSavedMessage, Toast.LENGTH_SHORT).show();

                // pass in the Favorite
                Intent i = new Intent("com.garmin.obn.client.FAVORITE_ADDED");
                // Place is Parcelable, so receivers get the full object.
                i.putExtra("com.garmin.obn.client.EXTRA_FAVORITE", place);
                start.sendBroadcast(i);
            }
            else {
                Toast.makeText(start.getApplicationContext(), "Unable to save favorite", Toast.LENGTH_SHORT).show();
            }
        }
        
        // Non-null also in the "list full" case; check the last segment to tell it apart.
        return recordUri;
    }
    
    /**
     * Updates a favorite in the DB according to an altered Place object.
     * 
     * @param context Context for resources
	 * @param id The ID of the saved Favorite
	 * @param place The altered Favorite place to set
	 * @return number of rows updated
     */
    public static int updateFavorite(Context context, long id, Place place) {
    	String name = place.getName();
    	
    	ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("lat", place.getLatitude());
        cv.put("lon", place.getLongitude());
        // Type is not written, so the row keeps its existing type.
        cv.put("timestamp", System.currentTimeMillis());
        
		try {
            byte[] bytes = place.toBytes();
            cv.put("place", bytes);
        }
		catch (IOException e) {
            Toast.makeText(context.getApplicationContext(), "Unable to save favorite", Toast.LENGTH_SHORT).show();
        }
        
		//update favorite
	    int count = context.getContentResolver().update(
		        MyLocationsContentProvider.favoritesUri, cv,
		        "_id = " + id, null);
		
		if (count > 0) {
			Toast.makeText(context.getApplicationContext(), StringIds.favoriteSavedMessage, Toast.LENGTH_SHORT).show();
			
			// pass in the Favorite
	        Intent i = new Intent("com.garmin.obn.client.FAVORITE_ADDED");
	        i.putExtra("com.garmin.obn.client.EXTRA_FAVORITE", place);
	        context.sendBroadcast(i);
		}
		
		return count;
    }
    
	/**
	 * Save a fully specified place to "recents" list in the DB.
	 * 
	 * @param context Context to access DB
	 * @param place a fully specified Place object to save.
	 */
    public static void saveRecent(Context context, Place place) {
        if (place.getType() == PlaceType.TRAFFIC) {
            return; // do not save traffic notifications as recents
        }

        // Places without a name are silently not recorded.
        if (!TextUtils.isEmpty(place.getName())) {
            // Save the place to "recents" list.
            
            String name = place.getName();
            
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            cv.put("lat", place.getLatitude());
            cv.put("lon", place.getLongitude());
            cv.put("timestamp", System.currentTimeMillis());
            cv.put("type", place.getType().name());

            try {
                byte[] bytes = place.toBytes();
                cv.put("place", bytes);
            }
            catch (IOException e) {
            	// suppress error
            }

            // An existing recent with the same name and coordinates is updated, refreshing its
            // timestamp, instead of adding a duplicate row.
            long recordId = findFavoriteId(context, MyLocationsContentProvider.recentsUri, place);
            if (recordId >= 0) {
                context.getContentResolver().update(MyLocationsContentProvider.recentsUri, cv,
                        buildFavoriteSelection(place), null);
            }
            else {
                context.getContentResolver().insert(MyLocationsContentProvider.recentsUri, cv);
            }

        }
    }

	/**
	 * Delete a place from the favorites in the DB.
	 * 
	 * @param context Context to access DB
	 * @param place a fully specified Place object to delete
	 * @return the number of rows deleted
	 */
    public static int deleteFavorite(Context context, Place place) {
        // Removes every favorite with the same name, lat and lon, not just one row.
        return context.getContentResolver().delete(
		        MyLocationsContentProvider.favoritesUri,
		        buildFavoriteSelection(place), null);
    }
    
	/**
	 * Clear the saved home place from the DB.
	 * 
	 * @param context Context for resources
	 * @return the number of rows deleted
	 */
    public static int clearFavorites(Context context) {
        // Deletes all rows of the home table. Favorites are not touched.
        return context.getContentResolver().delete(
		        MyLocationsContentProvider.homeUri, null, null);
    }

	/**
	 * Save a place to "home" storage.
	 * 
	 * @param context Context for resources
	 * @param place a fully specified Place object to save.
	 */
    public static Uri saveHomePlace(Context context, Place place) {
        // Inserts a new row each call. Existing home rows are not removed here.
        ContentValues cv = new ContentValues();

        try {
            byte[] bytes = place.toBytes();
            cv.put("place", bytes);
        }
        catch (IOException e) {
            Toast.makeText(context.getApplicationContext(), StringIds.homeSaveFailedMessage, Toast.LENGTH_SHORT).show();
        }

        Uri recItem = context.getContentResolver().insert(MyLocationsContentProvider.homeUri, cv);

        if (recItem != null) {
            Toast.makeText(context.getApplicationContext(), StringIds.homeSavedMessage, Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(context.getApplicationContext(), StringIds.homeSaveFailedMessage, Toast.LENGTH_SHORT).show();
        }
        
        return recItem;
    }
    
    /**
     * The caller must close the returned cursor. It may be null if the provider returns none.
     */
    public static Cursor getHomePlace(Context context) {
        String[] columns = { "place" };
        
        Cursor cursor = context.getContentResolver().query(
                MyLocationsContentProvider.homeUri, columns, null, null, null);
        
        return cursor;
    }

	/**
	 * Test if the specified place is a favorite in the DB.
	 * 
	 * @param context Context for resources
	 * @param place a Place object to test if it is a favorite
	 * @return true if specified place is currently in favorites
	 */
    public static boolean isFavorite(Context context, Place place) {
        // A place with an empty name is never a favorite, because no query is made.
        return (findFavoriteId(context, MyLocationsContentProvider.favoritesUri, place) != -1);
    }

	/**
	 * Gets the row id of the favorite matching the place.
	 * 
	 * @param context Context to access DB
	 * @param place a Place object to get the ID for.
	 * @return the row id of the favorite, or -1 if not found
	 */
    public static long getFavoriteId(Context context, Place place) {
        return findFavoriteId(context, MyLocationsContentProvider.favoritesUri, place);
    }

	/**
	 * Gets the row id of the record matching the place.
	 * 
	 * @param context Context to access provider
	 * @param baseUri The base URI to use, favoritesUri or recentsUri
	 * @param place a Place object to get the ID for.
	 * @return the row id of the record, or -1 if not found
	 */
    private static long findFavoriteId(Context context, Uri baseUri, Place place) {
        // -1 means not found. It is also returned for an empty name or a null cursor.
        long id = -1;

        if (!TextUtils.isEmpty(place.getName())) {
	        String[] columns = { "_id" };
	
	        String selection = buildFavoriteSelection(place);
	        Cursor cursor = context.getContentResolver().query(
			        baseUri,
			        columns, selection, null, null);
        
	        if (cursor != null) {
	            if (cursor.getCount() > 0) {
	                cursor.moveToFirst();
	                // With several matching rows, only the first row's id is returned.
	                id = cursor.getLong(0);
	            }
	            
	            cursor.close();
	        }
        }
        
        return id;
    }
    
    /**
     * Builds the "selection" portion of the SQL query.  Used for updates and adds
     * of same name and lat/lon.
     * 
     * @param place the place representing the favorite
     * @return the selection clause for SQL queries
     */
    public static String buildFavoriteSelection(Place place) {
        // escape double quotes for the quoted literal
    	String name = place.getName().replace("\"", "\"\"");
    	
    	// e.g. name = "O'Hare" AND lat= 123 AND lon= 456.
    	return "name" + " = \"" + name
	        + "\" AND " + "lat"
	        + "= " + place.getLatitude() 
	        + " AND " + "lon"
	        + "= " + place.getLongitude();
    }
    
    /**
     * Saves a trip to the DB.
     * 
     * @param context Context to access provider
     * @param trip the Trip object to save.
     * @return the Uri for reference to the saved Trip
     */
    public static Uri saveTrip(Context context, Trip trip) {
        // Ends up holding the URI of the trip row, not of any place row.
        Uri recordUri = null;
        
        // save the places of the trip in itinerary order
        int placeIndex = 0;
        // place_index starts at 0 and follows itinerary order, e.g. three places get indexes 0, 1
        // and 2.
        for (Place place : (ArrayList<Place>) trip.places) {
	        ContentValues cv = new ContentValues();
	        
	        // table rows for the trip places are identified by trip name & order in itinerary
	        cv.put("name", trip.getName());
	        cv.put("place_index", placeIndex++);
	        
	        try {
	            byte[] bytes = place.toBytes();
	            cv.put("place", bytes);
	        }
	        catch (IOException e) { // on serialization error, stop saving places
	            Toast.makeText(context.getApplicationContext(), 
	            		"Unable to save trip place record", Toast.LENGTH_SHORT).show();
	            // Places after the first failure are not saved. The trip row below is still
	            // inserted.
	            break;
	        }
	        
	        recordUri = context.getContentResolver().insert(MyLocationsContentProvider.tripPlacesUri, cv);
	        
	        // ensure success reported
	        if (recordUri != null && recordUri.getLastPathSegment().contains("-1")) {
	            Toast.makeText(context.getApplicationContext(), "Cannot save more trip places.", Toast.LENGTH_SHORT).show();
	            break;
	        }
	        else if (recordUri == null) {
                Toast.makeText(context.getApplicationContext(), "Unable to save trip place", Toast.LENGTH_SHORT).show();
                break;
	        }
        }

        // save the trip object
        ContentValues cv = new ContentValues();
        // table rows for saved trips are identified by trip name
        cv.put("name", trip.getName());
        cv.put("total_time", trip.routeDistance);
        cv.put("total_dist", trip.routeTime);

        recordUri = context.getContentResolver().insert(MyLocationsContentProvider.tripsUri, cv);
        
        // ensure saving was successful
        if (recordUri != null && recordUri.getLastPathSegment().contains("-1")) {
            Toast.makeText(context.getApplicationContext(), "Cannot save more trips.", Toast.LENGTH_SHORT).show();
        }
        else if (recordUri == null) {
            Toast.makeText(context.getApplicationContext(), "Unable to save trip", Toast.LENGTH_SHORT).show();
        }

        return recordUri;
    }
    
    /**
     * Deletes a trip from the DB.
     * 
     * @param context Context to access provider
     * @param trip a Trip object to delete
     * @return the number of rows affected
     */
    public static int deleteTrip(Context context, Trip trip) {
        return context.getContentResolver().delete(MyLocationsContentProvider.tripsUri,
                buildTripSelection(trip), null);
    }
    
    /**
     * Gets the list of all saved trips.
     * 
     * @param context Context to access trips
     * @return a Cursor query returning trip metadata, NOT places
     */
    public static Cursor getTrips(Context context) {
        String[] columns = { "_id",
                "name",
                "total_time",
                "total_dist" };
        
        Cursor cursor = context.getContentResolver().query(
                MyLocationsContentProvider.tripsUri, columns, null, null,
                "name");
        
        return cursor;
    }
    
    /**
     * Builds the "selection" portion of the SQL query. Used for deletion of a
     * trip. Trip name is a sufficient identifier.
     * 
     * @param trip
     *            a Trip object
     * @return the selection clause for SQL queries
     */
    public static String buildTripSelection(Trip trip) {
        // escape double quotes for the quoted literal
        String name = trip.getName().replace("\"", "\"\"");
        // Name alone identifies a trip, so every trip with that name matches.
        return "name" + " = \"" + name + "\"";
    }
}
