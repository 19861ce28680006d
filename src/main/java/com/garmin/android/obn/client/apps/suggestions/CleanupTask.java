/*
 * Trims the interest_entry table on its own thread down to roughly its newest 1000 rows. It holds
 * the store's lock for the whole run, so no record call or suggestion build can use the database
 * meanwhile.
 */
package com.garmin.android.obn.client.apps.suggestions;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

final class CleanupTask implements Runnable {
   final InterestStore store;

   CleanupTask(InterestStore store) {
      this.store = store;
   }

   @Override
   public final void run() {
      this.store.lock.lock();

      try {
         SQLiteDatabase database = this.store.dbHelper.getWritableDatabase();

         try {
            Cursor cursor = database.query("interest_entry", new String[]{"COUNT(*)"}, (String)null, (String[])null, (String)null, (String)null, (String)null);
            int count = 0;
            if(cursor.moveToFirst()) {
               count = cursor.getInt(0);
            }

            cursor.close();
            // Delete the oldest entries beyond the first 1000
            int excess = count - 1000;
            if(excess > 0) {
               // Example: 1150 rows give an excess of 150, so the 150 oldest rows come back in
               // date order and the last row's time becomes the cutoff.
               cursor = database.query("interest_entry", new String[]{"_id", "date_time"}, (String)null, (String[])null, (String)null, (String)null, "date_time ASC", String.valueOf(excess));
               if(cursor.moveToLast()) {
                  // Deleting by time rather than by id also removes rows that share the cutoff
                  // time, so slightly more than the excess can go.
                  database.delete("interest_entry", "date_time <= ?", new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndex("date_time")))});
               }

               cursor.close();
            }
         } finally {
            database.close();
         }
      } catch (SQLException e) {
         Log.e("Mastermind", "Unabled to cleanup database", e);
      } finally {
         this.store.lock.unlock();
      }

   }
}
