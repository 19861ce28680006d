/*
 * Exposes five SQLite tables (favorites, recents, home, trips, trip_places) under one authority to
 * other apps. A UriMatcher turns each collection or item URI into a code, which each operation
 * maps to a table name. A URI with two path segments targets one row, and the caller's selection
 * is then replaced by an _id match. Insert applies 50-row limits: recents drops its oldest row,
 * favorites and trips refuse the row, and home is emptied first. Write operations close the
 * database in finally, and SQLite errors are logged and reported as null or 0.
 */
package com.garmin.android.obn.client.location;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

public class MyLocationsContentProvider extends ContentProvider {

    /**
     * uris for other apps to query the different types of my places.
     */
    public static final Uri recentsUri = Uri.parse("content://com.garmin.android.obn.client.location.mylocations/recents");
    public static final Uri favoritesUri = Uri.parse("content://com.garmin.android.obn.client.location.mylocations/favorites");
    public static final Uri homeUri = Uri.parse("content://com.garmin.android.obn.client.location.mylocations/home");
    public static final Uri tripsUri = Uri.parse("content://com.garmin.android.obn.client.location.mylocations/trips");
    /**
     * Trip places are linked to trips by name, not by id, as the delete logic relies on.
     */
    public static final Uri tripPlacesUri = Uri.parse("content://com.garmin.android.obn.client.location.mylocations/trip_places");
    
    /**
     * The following are to help us in our queries for recents/favorites/home that are passed in
     * as uri's to our provider functions
     */
    private static final int FAVORITES = 1;
    private static final int RECENTS = 2;
    private static final int HOME = 3;
    private static final int TRIPS = 4;
    private static final int TRIP_PLACES = 5;
    private static final UriMatcher uriMatcher;
    static {
        // Unmatched URIs yield NO_MATCH. "*" matches any single segment, so favorites/7 maps to
        // the same code as favorites; home has no item form.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.garmin.android.obn.client.location.mylocations", "favorites", FAVORITES);
        uriMatcher.addURI("com.garmin.android.obn.client.location.mylocations", "favorites/*", FAVORITES);
        uriMatcher.addURI("com.garmin.android.obn.client.location.mylocations", "recents", RECENTS);
        uriMatcher.addURI("com.garmin.android.obn.client.location.mylocations", "recents/*", RECENTS);
        uriMatcher.addURI("com.garmin.android.obn.client.location.mylocations", "home", HOME);

        // trips
        uriMatcher.addURI("com.garmin.android.obn.client.location.mylocations", "trips", TRIPS);
        uriMatcher.addURI("com.garmin.android.obn.client.location.mylocations", "trips/*", TRIPS);
        uriMatcher.addURI("com.garmin.android.obn.client.location.mylocations", "trip_places", TRIP_PLACES);
        uriMatcher.addURI("com.garmin.android.obn.client.location.mylocations", "trip_places/*", TRIP_PLACES);
    }
    
    private MyLocationsDbHelper dbHelper = null;
    
    @Override
    public boolean onCreate() {
        dbHelper = new MyLocationsDbHelper(this, getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // determine which table the database query should be run on
        String tableName = null;
        // Unmatched URIs return null before the database is opened.
        switch (uriMatcher.match(uri)) {
        case FAVORITES:
            tableName = "favorites";
            break;
        case RECENTS:
            tableName = "recents";
            break;
        case HOME:
            tableName = "home";
            break;
        case TRIPS:
            tableName = "trips";
            break;
        case TRIP_PLACES:
            tableName = "trip_places";
            break;
        default:
            return null;
        }
        
        Cursor cursor = null;
        
        // check to see if a singular row is specified
        String whereClause = selection;
        String[] whereArgs = selectionArgs;
        // Example: recents/7 has two segments, so the query becomes "_id = ?" with argument "7",
        // and the caller's selection and arguments are ignored.
        if (uri.getPathSegments().size() == 2) {
            whereClause = "_id = ?";
            whereArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
        }
        
        // query the appropriate table and return a cursor
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // On SQLiteException the error is logged and the cursor stays null, so the caller
            // receives null.
            cursor = db.query(tableName, projection, whereClause, whereArgs, null, null, sortOrder);
        } catch (SQLiteException e) {
            Log.e("GARMINMOBILE", "Query error - MyLocations", e);
        }
        
        return cursor;
        
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            
            // make sure not too many rows already
            String tableName = null;
            switch (uriMatcher.match(uri)) {
            case FAVORITES:
                tableName = "favorites";
                break;
            case RECENTS:
                tableName = "recents";
                break;
            case HOME:
                // home only supports replacing, not adding, so delete first
                tableName = "home";
                // Emptying home before inserting means it holds only the newest row, and the count
                // read next is 0.
                db.delete(tableName, null, null);
                break;
            case TRIPS:
                tableName = "trips";
                break;
            case TRIP_PLACES:
                tableName = "trip_places";
                break;
            default:
                // An unmatched URI gets "-1" appended, the same result as a refused insert.
                return Uri.withAppendedPath(uri, "-1");
            }
            
            // check size and insert accordingly
            Cursor c = db.query(tableName, new String[]{"COUNT(*)"}, null, null, null, null, null);
            c.moveToFirst();
            int tableSize = c.getInt(0);
            c.close();
            
            boolean okToAdd = true;
            
            if (tableName.equals("recents") && tableSize >= 50) {
                // delete the oldest to start
                Cursor c2 = db.query(tableName, null, null, null, null, null, "timestamp", "1");
                c2.moveToFirst();
                long longTime = c2.getLong(0);
                c2.close();
                db.delete(tableName, "_id = ?", new String[]{String.valueOf(longTime)});
            } else if (tableName.equals("favorites") && tableSize >= 50) {
                okToAdd = false;
            } else if (tableName.equals("trips") && tableSize >= 50) {
                okToAdd = false;
            }
            
            if (okToAdd) {
                // The new row id is appended to the URI passed in; db.insert returns -1 on
                // failure, which gives the same "-1" suffix.
                return Uri.withAppendedPath(uri, String.valueOf(db.insert(tableName, null, values)));
            } else {
                return Uri.withAppendedPath(uri, "-1");
            }
        } catch (SQLiteException e) {
            Log.e("GARMINMOBILE", "Error inserting into MyLocations", e);
            return null;
        } finally { 
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            int rowsAffected = 0;
            String whereClause = selection;
            String[] whereArgs = selectionArgs;
            // The same two-segment rule as query applies: the row id from the URI replaces the
            // caller's selection.
            if (uri.getPathSegments().size() == 2) {
                whereClause = "_id = ?";
                whereArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
            }
            switch (uriMatcher.match(uri)) {
            case FAVORITES:
                return db.delete("favorites", whereClause, whereArgs);
            case RECENTS:
                return db.delete("recents", whereClause, whereArgs);
            case HOME:
                return db.delete("home", whereClause, whereArgs);
            case TRIP_PLACES:
                return db.delete("trip_places", whereClause, whereArgs);
            case TRIPS:
                // delete from trips, then delete from trip_places with the same selection
                int deleteCounter = 0;

                // A row URI's places go by the name of that trip row (trip_places ids are not trip
                // ids), so they are deleted while the row still exists
                if (uri.getPathSegments().size() == 2) {
                    db.delete("trip_places", "name IN (SELECT name FROM trips WHERE _id = ?)", whereArgs);
                }

                // Delete the trip row
                deleteCounter = db.delete("trips", whereClause, whereArgs);

                // Delete any place associated with the trip
                if (uri.getPathSegments().size() != 2) {
                    db.delete("trip_places", whereClause, whereArgs);
                }
                return deleteCounter;
            default:
                // Unmatched URIs delete nothing and report 0.
                return rowsAffected;
            }
        } catch (SQLiteException e) {
            // log and report that no rows were affected
            Log.e("GARMINMOBILE", "Error deleting in MyLocations", e);
            return 0;
        }
        finally { 
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName = null;
        // home is absent here, so updating it returns 0; home can only be replaced through insert.
        switch (uriMatcher.match(uri)) {
        case FAVORITES:
            tableName = "favorites";
            break;
        case RECENTS:
            tableName = "recents";
            break;
        case TRIPS:
            tableName = "trips";
            break;
        case TRIP_PLACES:
            tableName = "trip_places";
            break;
        default:
            return 0;
        }
        
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            String whereClause = selection;
            String[] whereArgs = selectionArgs;
            if (uri.getPathSegments().size() == 2) {
                whereClause = "_id = ?";
                whereArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
            }
            return db.update(tableName, values, whereClause, whereArgs);
        } catch (SQLiteException e) {
            Log.e("GARMINMOBILE", "Error updating in MyLocations", e);
            return 0;
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }
    
    @Override
    public String getType(Uri uri) {
        // Every URI, whether a collection, an item or unmatched, reports the same directory MIME
        // type.
        return "vnd.android.cursor.dir/place";
    }
    
}
