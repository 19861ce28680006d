package com.garmin.android.obn.client.garminonline.subscription;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A database helper for subscription information.
 */
final class SubscriptionDbHelper extends SQLiteOpenHelper {

    /**
     * Database name.
     */
    private static final String DATABASE_NAME = "subscription.db";

    /**
     * Database version.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Create an instance.
     * 
     * @param context The application context.
     */
    public SubscriptionDbHelper(Context context) {
        // Raising DATABASE_VERSION runs onUpgrade on the next open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
     * .SQLiteDatabase)
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {

        final StringBuilder createTable = new StringBuilder();
        // A single BLOB column with no key; SubscriptionStore keeps it to one row.
        createTable.append("CREATE TABLE ").append("sub_info").append(" (")
                .append("info").append(" BLOB NOT NULL")
                .append(");");

        db.execSQL(createTable.toString());

    }

    /*
     * (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.
     * sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Build drop statement
        final StringBuilder dropTable = new StringBuilder();
        // Upgrading discards the stored info; it is written again by the next
        // SubscriptionStore.saveInfo.
        dropTable.append("DROP TABLE IF EXISTS ").append("sub_info");

        // Remove obsolete table(s)
        db.execSQL(dropTable.toString());

        // Re-create table(s)
        onCreate(db);
    }
}
