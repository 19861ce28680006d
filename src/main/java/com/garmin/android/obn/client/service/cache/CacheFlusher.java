/*
 * Writes the last-access times that MapCacheBinder collected for tiles and models back to the
 * database, then cuts both tables down to size. MapCacheBinder.evictOldEntries builds it from
 * copies of its id-to-time maps and runs it on a new thread. Each table is updated in its own
 * transaction while the binder's lock is held. The lock is released between the two blocks, so
 * loads and saves can run in between. After both blocks, trimTable keeps the newest 10000 tiles
 * and 1000 models.
 */
package com.garmin.android.obn.client.service.cache;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class CacheFlusher implements Runnable {
    
    /**
     * Maps a tile row _id (Long) to the time in milliseconds (Long) when that tile was last
     * loaded.
     */
    final HashMap tileUpdates;
    final HashMap modelUpdates;
    final MapCacheBinder outer;

    CacheFlusher(MapCacheBinder outer, HashMap t, HashMap m) {
        this.outer = outer;
        tileUpdates = t;
        modelUpdates = m;
    }

    /**
     * Updates the entries with the timestamp values provided
     * to the constructor.
     * 
     * @see  java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // A SQLException from either block or from trimming skips the remaining steps and is only
        // logged.
        try {
            synchronized (outer.lock) {
                SQLiteDatabase db = outer.dbHelper.getWritableDb();
                try {
                    db.beginTransaction();
                    try {
                        Map.Entry entry;
                        ContentValues vals = new ContentValues();
                        String statement = "_id = ?";
                        String[] statArgs = new String[1];

                        // update the timestamps for tiles that have been
                        // recently accessed
                        for (Iterator i = tileUpdates.entrySet().iterator(); i.hasNext();) {
                            entry = (Map.Entry) i.next();
                            // One ContentValues is reused for every row; put replaces the previous
                            // "time" value.
                            vals.put("time", (Long) entry.getValue());
                            statArgs[0] = ((Long) entry.getKey()).toString();
                            // A row deleted since it was loaded matches no _id, so this update
                            // changes zero rows and is not treated as an error.
                            db.update("tiles", vals, statement, statArgs);
                        }
                        // Without this mark, endTransaction rolls back every update in this block.
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
            }

            synchronized (outer.lock) {
                SQLiteDatabase db = outer.dbHelper.getWritableDb();
                try {
                    db.beginTransaction();
                    try {
                        ContentValues vals = new ContentValues();
                        String statement = "_id = ?";
                        String[] statArgs = new String[1];

                        // update the timestamps for models that have been
                        // recently accessed
                        Map.Entry entry;
                        for (Iterator i = modelUpdates.entrySet().iterator(); i.hasNext();) {
                            entry = (Map.Entry) i.next();
                            vals.put("time", (Long) entry.getValue());
                            statArgs[0] = ((Long) entry.getKey()).toString();
                            db.update("models", vals, statement, statArgs);
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
            }

            // if the tile count is over a threshold, remove
            // the oldest.
            outer.trimTable("tiles", 10000);
            outer.trimTable("models", 1000);
        } catch (SQLException se) {
            Log.e("MapTileCache", "Failed to update DB. Better luck next time.", se);
        }
    }
}
