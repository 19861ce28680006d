package com.garmin.android.obn.client.service.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Binder;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.util.Log;

import com.garmin.android.obn.client.AvailabilityState;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StorageManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This cache is only to be used if the current {@link com.garmin.android.obn.client.StorageManager} state is usable.
 *
 */
public final class MapCacheBinder extends Binder implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Zero-length array used only as a monitor. It guards dbHelper, the access maps and
     * accessCount, and CacheFlusher locks on it too.
     */
    final byte[] lock = new byte[0];

    /**
     * Null while the database is disabled; loads then return null and saves return false.
     */
    TileDbHelper dbHelper;

    /**
     * Current map version, possibly null. It is read outside the lock and set both from
     * preferences and by saveTile.
     */
    private AtomicReference mapVersion;

    /**
     * Row id to last access time in milliseconds, kept in memory so reads never write;
     * CacheFlusher stores them in batches.
     */
    private final HashMap tileTimes = new HashMap();
    private final HashMap modelTimes = new HashMap();
    /**
     * Cache hits since the last flush; more than 100 starts one.
     */
    private int accessCount;

    private Context context;

    /**
     * Creates the binder for the map cache service.
     * 
     * @param   context A context; its application context is kept.
     */
    public MapCacheBinder(Context context) {
        // Only the application context is kept, so the binder does not hold the calling service.
        this.context = context.getApplicationContext();

        mapVersion = new AtomicReference();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        mapVersion.set(preferences.getString("map_version", null));
        // Keeps mapVersion in step when the preference is changed elsewhere.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Updates the atomic map version if it was changed in
     * shared preferences.
     * 
     * @see  android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences, java.lang.String)
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("map_version".equals(key)) {
            mapVersion.set(sharedPreferences.getString(key, null));
        }
    }

    /**
     * Loads a tile from the cache database.
     * The version of the tile earlier saved
     * is returned only if the maps version
     * was equal to the saved version.
     * 
     * @param   x The x coordinate of the tile.
     * @param   y the y coordinate of the tile.
     * @param   z the z coordinate of the tile.
     * @return  The data of the tile; may be null.
     */
    public final byte[] loadTile(int x, int y, int z) {
        byte[] data = null;

        String[] projs = new String[] { BaseColumns._ID, "x", "y", "z", "data", "time", "mapVersion" };
        String statement = "x = ? AND y = ? AND z = ? ";
        String[] statArgs = new String[] { String.valueOf(x), String.valueOf(y), String.valueOf(z) };

        Cursor c = null;
	SQLiteDatabase db = null;
        synchronized (lock) {
            if (dbHelper == null) {
                return null;
            }
            try {
                db = dbHelper.getReadableDb();
                c = db.query("tiles", projs, statement, statArgs, null, null, null);
                if (c.getCount() > 0) {
                    c.moveToFirst();

                    // if the version in the column is different
                    // don't return the tile
                    String version = c.getString(c.getColumnIndex("mapVersion"));
                    // A tile stored under another version is treated as a miss but left in the
                    // table. A null stored version matches only a null current version.
                    if (versionsMatch(version, (String) mapVersion.get())) {
                        long id = c.getLong(c.getColumnIndex(BaseColumns._ID));
                        data = c.getBlob(c.getColumnIndex("data"));
                        // Only the access time is recorded here; CacheFlusher writes it to the row
                        // later.
                        tileTimes.put(Long.valueOf(id), Long.valueOf(System.currentTimeMillis()));
                        ++accessCount;
                    }
                }
                c.close();
            } catch (SQLiteException e) {
                Log.e("GARMINMOBILE", "Query error - MapTileDb", e);
            } finally {
                // This closes the helper's cached handle as well; the helper sees it is closed and
                // reopens on the next call.
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
            
            // Runs on hits and misses alike, still under the lock.
            evictOldEntries();
        }
        return data;
    }

    /**
     * Loads a model from the cache database. Unlike tiles,
     * models have no map version associated with them.
     * 
     * @param   key The model key of the model to load.
     * @return  The bytes of the model data; may be null.
     */
    public final byte[] loadModel(ByteBuffer key) {
        byte[] data = null;
        long m1, m2;
        int m3;
        Cursor c = null;
        SQLiteDatabase db = null;

        // Reads 20 bytes (8 + 8 + 4) and advances the buffer's position; fewer remaining bytes
        // throw BufferUnderflowException.
        m1 = key.getLong();
        m2 = key.getLong();
        m3 = key.getInt();
        String[] projections = new String[] { BaseColumns._ID, "data" };
        String statement = "modPart1 = ? AND modPart2 = ? AND modPart3 = ? ";
        String[] statArgs = new String[] { String.valueOf(m1), String.valueOf(m2), String.valueOf(m3) };
        synchronized (lock) {
            if (dbHelper == null) {
                return null;
            }
            try {
                db = dbHelper.getReadableDb();
                c = db.query("models", projections, statement, statArgs, null, null, null);
                if (c.moveToFirst()) {
                    data = c.getBlob(c.getColumnIndex("data"));
                    long id = c.getLong(c.getColumnIndex(BaseColumns._ID));
                    modelTimes.put(Long.valueOf(id), Long.valueOf(System.currentTimeMillis()));
                    ++accessCount;
                }
                c.close();
            } catch (SQLException se) {
                Log.e("GARMINMOBILE", "Error getting model from DB", se);
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }

            evictOldEntries();
        }
        return data;
    }

    /**
     * Saves the tile data in the DB. The version
     * number of the map is given to be stored with
     * the tile data. The version is also kept as
     * the current version and stored in the shared
     * preferences when it changes.
     * 
     * @param   tileX The x coordinate of the tile to cache.
     * @param   tileY The y coordinate of the tile to cache.
     * @param   zoom the zoom level of the tile to cache.
     * @param   bits The tile data to cache.
     * @param   mapVer the map version associated with the tile being saved.
     * 
     * @return  true if the tile was saved; false otherwise.
     */
    public final boolean saveTile(int tileX, int tileY, int zoom, byte[] bits, String mapVer) {
        // The version is replaced before the database check, so it changes even when nothing is
        // saved.
        String oldVersion = (String) mapVersion.getAndSet(mapVer);

        // if the version is different store in the preferences
        if (!versionsMatch(mapVer, oldVersion)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // commit() notifies this binder's own listener, which sets mapVersion to the same
            // value again.
            editor.putString("map_version", mapVer);
            editor.commit();
        }

        ContentValues values = new ContentValues();
        values.put("x", Integer.valueOf(tileX));
        values.put("y", Integer.valueOf(tileY));
        values.put("z", Integer.valueOf(zoom));
        values.put("time", Long.valueOf(System.currentTimeMillis()));
        values.put("data", bits);
        values.put("mapVersion", mapVer);
        String[] projs = new String[] { BaseColumns._ID };
        String statement = "x = ? AND y = ? AND z = ? ";
        String[] statArgs = new String[] { String.valueOf(tileX), String.valueOf(tileY), String.valueOf(zoom) };
        long id;
        boolean success = false;


	SQLiteDatabase db = null;
	Cursor c = null;
        synchronized (lock) {
            if (dbHelper == null) {
                return success;
            }
            try {
                db = dbHelper.getWritableDb();
                
                c = db.query("tiles", projs, statement, statArgs, null, null, null);

                // A row with the same x, y and z is overwritten in place, keeping its _id. This
                // query-then-write is what keeps one row per tile, since the index is not unique.
                if (c.moveToFirst()) {
                    // update the timestamp
                    id = c.getLong(c.getColumnIndexOrThrow(BaseColumns._ID));
                    int count = db.update("tiles", values, "_id = ?", new String[] { String
                        .valueOf(id) });
                    success = count > 0;
                } else {
                    // insert a new entry
                    id = db.insert("tiles", null, values);
                    // insert returns -1 on failure.
                    success = id >= 0;
                }

                // Drops any pending access time. It is older than the time just written and would
                // otherwise overwrite it at the next flush.
                tileTimes.remove(Long.valueOf(id));
            } catch (SQLiteException e) {
                Log.e("GARMINMOBILE", "Error inserting into MapTileDb", e);
            } finally {
                if (c != null) {
                    c.close();
                }

                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        return success;
    }

    /**
     * Saves model data in the DB.
     * 
     * @param   mid The model ID buffer of a model to cache.
     * @param   data the bits for the model.
     * 
     * @return  true if the data was saved; false otherwise.
     */
    public final boolean saveModel(ByteBuffer mid, byte[] data) {
        long m1, m2;
        int m3;
        m1 = mid.getLong();
        m2 = mid.getLong();
        m3 = mid.getInt();
        ContentValues values = new ContentValues();
        values.put("modPart1", Long.valueOf(m1));
        values.put("modPart2", Long.valueOf(m2));
        values.put("modPart3", Integer.valueOf(m3));
        values.put("data", data);
        values.put("time", Long.valueOf(System.currentTimeMillis()));
        String[] projs = new String[] { BaseColumns._ID };
        String statement = "modPart1 = ? AND modPart2 = ? AND modPart3 = ? ";
        String[] statArgs = new String[] { String.valueOf(m1), String.valueOf(m2), String.valueOf(m3) };
        Cursor c = null;
        SQLiteDatabase db = null;
        boolean success = false;
        long id;
        synchronized (lock) {
            if (dbHelper == null) {
                return success;
            }
            try {
                db = dbHelper.getWritableDb();
                // A limit of "1" is enough; only the first match is updated.
                c = db.query("models", projs, statement, statArgs, null, null, null, "1");
                if (c.moveToFirst()) {
                    // update the timestamp
                    id = c.getLong(c.getColumnIndexOrThrow(BaseColumns._ID));
                    int count = db.update("models", values, "_id = ?", new String[] { String
                        .valueOf(id) });
                    success = count > 0;
                } else {
                    // insert a new entry
                    id = db.insert("models", null, values);
                    success = id >= 0;
                }
                c.close();

                modelTimes.remove(Long.valueOf(id));
            } catch (SQLiteException e) {
                Log.e("GARMINMOBILE", "Error inserting model into MapTileDb", e);
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        return success;
    }

    /**
     * Caller must hold lock. On the 101st hit since the last flush, this snapshots and clears the
     * access maps and resets the counter, so new hits start a fresh batch.
     */
    private void evictOldEntries() {
        if (accessCount > 100) {
            // launch a thread to run cache flusher
            HashMap t = new HashMap(tileTimes);
            HashMap m = new HashMap(modelTimes);
            tileTimes.clear();
            modelTimes.clear();
            accessCount = 0;

            // The thread blocks on lock until the caller leaves its synchronized block.
            Thread updateDbThread = new Thread(new CacheFlusher(this, t, m));
            updateDbThread.start();
        }
    }

    /**
     * Deletes the oldest rows of a table so that at most the given number remain.
     *
     * @return true if rows were deleted; false otherwise.
     */
    boolean trimTable(String tName, int trimTo) {
        // Example: 10250 rows with trimTo 10000 deletes the 250 rows with the smallest time. At or
        // under the limit nothing is deleted. SQLite orders null times first.
        boolean result = false;

        synchronized (lock) {
            SQLiteDatabase db = dbHelper.getWritableDb();

            try {
                int count = 0;
                Cursor c = db.query(tName, new String[] { "COUNT(*)" }, null, null, null, null,
                    null);
                if (c.moveToFirst()) {
                    count = c.getInt(0);
                }
                c.close();
                int delCount = count - trimTo;
                if (delCount > 0) {
                    c = db.query(tName, new String[] { BaseColumns._ID }, null, null, null, null,
                                         "time ASC", String.valueOf(delCount));
                    while (c.moveToNext()) {
                        long keyId = c.getLong(0);
                        db.delete(tName, "_id = ?",
                            new String[] { String.valueOf(keyId) });
                    }
                    c.close();
                    result = true;
                }
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }

        return result;
    }

    public final void setDatabaseEnabled(Context context, boolean enabled) {
        // Enabling rechecks the storage state and does nothing unless it is AVAILABLE; the helper
        // opens the file lazily on first use.
        if (enabled) {
            if (GarminMobileApplication.getStorageManager()
                .getSecondaryState() == AvailabilityState.AVAILABLE) {
                File appDataDir = StorageManager.getAppDataDirectory(context);
                synchronized (lock) {
                    File dbLocation = new File(appDataDir, "mapTile.db");
                    dbHelper = new TileDbHelper(this, context, dbLocation.getAbsolutePath());
                }
            }
        } else {
            synchronized (lock) {
                // close the database
                TileDbHelper helper = dbHelper;
                // Cleared before closing so no later caller under the lock can reach a closing
                // helper; close errors are swallowed.
                dbHelper = null;
                if (helper != null) {
                    try {
                        helper.closeDb();
                    } catch (SQLException e) {
                        // don't let caching issues cause crashes
                    }
                }
            }
        }
    }

    /**
     * @param   aVer First version.
     * @param   bVer Second version.
     * @return  true if the two version strings are considered to match; false
     *          otherwise. This method uses case-insensitive comparison.
     */
    private static boolean versionsMatch(String aVer, String bVer) {
        // Example: "A1" and "a1" match; null matches only null.
        if (aVer == null && bVer == null) {
            return true;
        } else if (aVer != null) {
            return aVer.equalsIgnoreCase(bVer);
        }
        return false;
    }
}
