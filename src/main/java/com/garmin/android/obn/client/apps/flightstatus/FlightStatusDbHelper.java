/*
 * Opens the local SQLite database of recently viewed flights and defines its one table, where each
 * row holds a flight's id, number, cities, airport and airline codes, scheduled times and an
 * expiry time. Schema changes are destructive: any version change drops the table and recreates
 * it, so stored rows are lost rather than migrated.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class FlightStatusDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
     * empties the table.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "flight_status";
    private static final String TABLE_NAME = "recent_flights";
    /**
     * The unique flight_id with "on conflict ignore" turns an insert of an already stored flight
     * into a silent no-op, keeping the first row.
     */
    private static final String CREATE_TABLE = 
        "create table " + TABLE_NAME 
        + " (_id integer primary key autoincrement, " 
        + "flight_id text not null unique on conflict ignore, " 
        + "flight_number text not null, " 
        + "ocity text not null, " 
        + "dcity text not null, " 
        + "oairport_code text not null, " 
        + "dairport_code text not null, " 
        + "airline_code text not null, " 
        + "airline_name text not null, " 
        + "sch_depart_time integer not null, " 
        + "sch_arrive_time integer not null," 
        + "expiration_date integer not null"
        + ");";

    public FlightStatusDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // If the old table exists, just delete it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);        
    }
}
