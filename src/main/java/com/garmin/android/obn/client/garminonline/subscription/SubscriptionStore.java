package com.garmin.android.obn.client.garminonline.subscription;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A utility class to provide access to subscription info from subscription
 * database.
 */
public final class SubscriptionStore {

    /**
     * Save subscription info.
     * 
     * @param appCtx App Context, not an Activity. Context used to get
     *            application package information.
     * @param info The subscription information
     * @return The _id in the db of the newly inserted row.
     */
    public static long saveInfo(Context appCtx, byte[] info) {

        final SubscriptionDbHelper dbHelper = new SubscriptionDbHelper(appCtx);
        SQLiteDatabase db = null;

        // The delete and the insert are separate statements; if the insert fails it returns -1 and
        // the table is left empty, e.g. for null info, which the NOT NULL column refuses.
        try {
            db = dbHelper.getWritableDatabase();

            // Construct values for new row data
            final ContentValues values = new ContentValues();
            // Deleting before inserting keeps at most one row in sub_info, the one loadInfo reads.
            values.put("info", info);

            // Remove old row(s)
            db.delete("sub_info", null, null);

            // Insert new row, return its row id
            return db.insert("sub_info", null, values);
        } finally {
            // The database and helper are closed on every path, including a failed insert.
            if (db != null && db.isOpen()) {
                db.close();
            }

            dbHelper.close();
        }
    }

    /**
     * Loads subscription info.
     * 
     * @param appCtx App Context, not an Activity. Context used to get
     *            application package information.
     * @return the subscription information or {@code null} if not found.
     */
    public static byte[] loadInfo(Context appCtx) {

        final SubscriptionDbHelper dbHelper = new SubscriptionDbHelper(appCtx);

        Cursor cursor = null;
        byte[] info = null;
        final String[] columns = new String[] { "info" };

        try {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("sub_info",
                              columns,
                              null,
                              null,
                              null,
                              null,
                              null);

            // Should only be one row, return null if none
            if (cursor.getCount() > 0) {
                // Only the first row is read; an empty table leaves info null.
                cursor.moveToFirst();
                info = cursor
                        .getBlob(cursor.getColumnIndex("info"));
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            // Closing the helper also closes the database it opened.
            dbHelper.close();
        }

        return info;
    }
}
