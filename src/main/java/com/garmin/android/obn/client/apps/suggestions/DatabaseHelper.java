/*
 * Opens mastermind.db at schema version 6 with one table, interest_entry, holding a row per
 * recorded place with its time, action code, category, search term and search tag.
 */
package com.garmin.android.obn.client.apps.suggestions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper {
   public DatabaseHelper(Context context) {
      super(context, "mastermind.db", null, 6);
   }

   @Override
   public final void onCreate(SQLiteDatabase database) {
      database.execSQL("CREATE TABLE interest_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT , place_key TEXT, place_name TEXT, date_time LONG, action_taken INTEGER, category TEXT, search_term TEXT, search_tag TEXT);");
   }

   @Override
   public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      // Any version change drops the table with all recorded history before recreating it empty.
      database.execSQL("DROP TABLE IF EXISTS interest_entry");
      database.execSQL("CREATE TABLE interest_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT , place_key TEXT, place_name TEXT, date_time LONG, action_taken INTEGER, category TEXT, search_term TEXT, search_tag TEXT);");
   }
}
