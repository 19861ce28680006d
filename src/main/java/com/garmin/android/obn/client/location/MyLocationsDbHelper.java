/*
 * Creates and migrates the SQLite database behind the my-locations provider, holding favorites,
 * recents, a home place, trips and trip places. SQLiteOpenHelper calls onCreate for a new database
 * and onUpgrade when the stored schema version is below the one given here. onUpgrade runs each
 * migration step newer than the old version, in order, and rebuilds everything when no step
 * applies.
 */
package com.garmin.android.obn.client.location;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class MyLocationsDbHelper extends SQLiteOpenHelper {

	final MyLocationsContentProvider provider;

	public MyLocationsDbHelper(MyLocationsContentProvider provider, Context context) {
		// Database file name and schema version 6; raising the version is what makes the helper
		// run onUpgrade on existing installs.
		super(context, "mylocations.db", null, 6);
		
		this.provider = provider;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Dropping first lets onCreate rebuild over existing tables without the CREATE statements
		// failing.
		db.execSQL("DROP TABLE IF EXISTS favorites");
		db.execSQL("DROP TABLE IF EXISTS recents");
		db.execSQL("DROP TABLE IF EXISTS home");
		db.execSQL("DROP TABLE IF EXISTS trips");
		db.execSQL("DROP TABLE IF EXISTS trip_places");
		
		db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT " 
					+ ", name TEXT NOT NULL" + ", lat INTEGER NOT NULL" + ", lon INTEGER NOT NULL" 
					+ ", timestamp INTEGER" + ", place BLOB NOT NULL" + ", type TEXT" + ");");

		db.execSQL("CREATE TABLE recents (_id INTEGER PRIMARY KEY AUTOINCREMENT" + ", name TEXT NOT NULL"
					+ ", lat INTEGER NOT NULL" + ", lon INTEGER NOT NULL" + ", timestamp INTEGER"
					+ ", place BLOB NOT NULL" + ", type TEXT" + ");");

		db.execSQL("CREATE TABLE home (place BLOB NOT NULL, type TEXT);");

		db.execSQL("CREATE TABLE trips (_id INTEGER PRIMARY KEY AUTOINCREMENT " 
					+ ", name TEXT NOT NULL" + ", total_dist INTEGER NOT NULL" + ", total_time INTEGER NOT NULL" + ");");
		
		db.execSQL("CREATE TABLE trip_places (_id INTEGER PRIMARY KEY AUTOINCREMENT " 
					+ ", name TEXT NOT NULL" + ", place_index INTEGER NOT NULL" + ", place BLOB NOT NULL" + ");");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Set by any migration step that runs. The checks are cumulative: oldVersion 3 runs the
		// steps for 4, 5 and 6, while oldVersion 5 runs only the trips step.
		boolean tablesRecursed = false;
		
		// in version 4 we added type to "favorites" and "recents"
		if (oldVersion < 4) {
			db.execSQL("ALTER TABLE favorites ADD COLUMN type TEXT");
			db.execSQL("ALTER TABLE recents ADD COLUMN type TEXT");
			
			// set the type for all the legacy Place objects to "unknown"
			ContentValues values = new ContentValues();
			// Rows that existed before the column get UNKNOWN rather than null; a null
			// where-clause makes the update touch every row.
			values.put("type", PlaceType.UNKNOWN.name());
			db.update("favorites", values, null, null);
			db.update("recents", values, null, null);
			
			tablesRecursed = true;
		}

		// in version 5 we added a timestamp field to favorites
		if (oldVersion < 5) {
			db.execSQL("ALTER TABLE favorites ADD COLUMN timestamp INT");
			
			ContentValues values = new ContentValues();
			// Existing favorites get a timestamp of 0 instead of null.
			values.put("timestamp", 0);
			db.update("favorites", values, null, null);
			
			tablesRecursed = true;
		}
		
		// In version 6 we added the new "trips" tables
		if (oldVersion < 6) {
			// Same schema as the trips and trip_places tables in onCreate, so upgraded and freshly
			// created databases match.
			db.execSQL("CREATE TABLE trips (_id INTEGER PRIMARY KEY AUTOINCREMENT " 
						+ ", name TEXT NOT NULL" + ", total_dist INTEGER NOT NULL" + ", total_time INTEGER NOT NULL" + ");");
			
			db.execSQL("CREATE TABLE trip_places (_id INTEGER PRIMARY KEY AUTOINCREMENT " 
						+ ", name TEXT NOT NULL" + ", place_index INTEGER NOT NULL" + ", place BLOB NOT NULL" + ");");
			
			tablesRecursed = true;
		}
		
		// if no known migration step applied, drop all tables and start over
		if (!tablesRecursed) {
			db.execSQL("DROP TABLE IF EXISTS favorites");
			db.execSQL("DROP TABLE IF EXISTS recents");
			db.execSQL("DROP TABLE IF EXISTS home");
			db.execSQL("DROP TABLE IF EXISTS trips");
			db.execSQL("DROP TABLE IF EXISTS trip_places");
			
			// Recreates all five tables with the current schema; any stored rows are lost.
			this.onCreate(db);
		}
	}
}
