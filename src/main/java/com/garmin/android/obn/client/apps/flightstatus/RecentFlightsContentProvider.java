/*
 * Stores recent flight lookups in the single recent_flights SQLite table opened through
 * FlightStatusDbHelper; the URI never selects the table. insert and update first delete rows whose
 * expiration_date is below currentOffsetMillis(), then write, and notify observers on the given
 * URI only when something changed. query hands back a cursor over the table.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.TimeZone;

/**
 * Content provider for storing recent flight status requests. Register content observer on this content provider so
 * when a flight status is added to the list, list can be refreshed automatically.
 * 
 */
public class RecentFlightsContentProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.garmin.android.obn.client.apps.flightstatus.recentflights");

	private FlightStatusDbHelper dbHelper;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// The database is closed in the finally block even when the delete throws.
			int count = db.delete("recent_flights", selection, selectionArgs);
			if (count > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
			return count;
		} finally {
			db.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		// The same type string is returned for any URI.
		return "vnd.android.cursor.item/recent_flights";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Perform lazy deletion
			db.delete("recent_flights", "expiration_date < ?",
					new String[] { String.valueOf(currentOffsetMillis()) });

			// On failure insert returns -1, which still gets appended to the returned URI, but no
			// notification is sent.
			long rowId = db.insert("recent_flights", null, values);
			if (rowId != -1) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
			return ContentUris.withAppendedId(uri, rowId);
		} finally {
			db.close();
		}
	}

	@Override
	public boolean onCreate() {
		dbHelper = new FlightStatusDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("recent_flights");

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The database is left open because the returned cursor reads from it.
		return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Perform lazy deletion
		db.delete("recent_flights", "expiration_date < ?",
				new String[] { String.valueOf(currentOffsetMillis()) });

		int count = db.update("recent_flights", values, selection, selectionArgs);
		if (count > 0) {
			this.getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	/**
	 * Returns UTC milliseconds plus the default zone's offset at that instant; for example, in a
	 * zone at UTC+2 it adds 7,200,000 ms. Expiration values are compared against this figure.
	 */
	static long currentOffsetMillis() {
		TimeZone timeZone = TimeZone.getDefault();
		long time = System.currentTimeMillis();
		long offset = timeZone.getOffset(time);
		return time + offset;
	}
}
