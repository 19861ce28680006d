package com.garmin.android.obn.client.service.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * A helper class to manage database creation and version management.
 *
 *
 */
public abstract class SqliteHelper {
    private static final String TAG = SqliteHelper.class.getSimpleName();
    private final Context context;
    private final String name;
    private final CursorFactory factory;
    private final int version;
    private SQLiteDatabase database = null;
    private boolean initializing = false;

    /**
     * Create a helper object to create, open, and/or manage a database.
     * This method always returns very quickly.  The database is not actually
     * created or opened until one of {@link #getWritableDb} or
     * {@link #getReadableDb} is called.
     *
     * @param context to use to open or create the database
     * @param name of the database file (e.g. "mapTile.db"), or null for an in-memory database
     */
    public SqliteHelper(Context context, String name) {
        factory = null;
        // Fixed schema version. Changing it makes every existing file be rebuilt through
        // onUpgradeSchema on the next open.
        version = 5;
        this.context = context;
        this.name = name;
    }

    /**
     * Create and/or open a database that will be used for reading and writing.
     * Once opened successfully, the database is cached, so you can
     * call this method every time you need to write to the database.
     * (Make sure to call {@link #closeDb} when you no longer need the database.)
     * Errors such as lack of sufficient permission or space are non-transient
     * and care should be taken by caller.
     * <br/><br/>
     * Invokes {@link #onCreateSchema} if the database did not already exist.
     * As part of the creation or opening, this method invokes {@link #onUpgradeSchema}
     * if the version of the schema does not match the requested value.
     * <br/><br/>
     * Monitor synchronization is used to guarantee that only one thread will
     * call {@link #onCreateSchema} or {@link #onUpgradeSchema}.
     * The instance monitor is also held for the duration of those calls.
     *
     * @return a read/write database object valid until {@link #closeDb} is called
     * @throws SQLiteException if the database cannot be opened for writing
     */
    public final synchronized SQLiteDatabase getWritableDb() {
        // A read-only cached handle is not reused here; a writable one is opened to replace it.
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return database;  // The database is already opened
        }

        // The monitor is reentrant, so this flag is what stops onCreateSchema or onUpgradeSchema
        // from reopening the database.
        if (initializing) {
            throw new IllegalStateException(
                    "getWritableDatabase called recursively");
        }

        boolean success = false;
        SQLiteDatabase db = null;

        try {
            initializing = true;
            if (name == null) {
                db = SQLiteDatabase.create(null);
            } else {
                // An absolute path is opened directly; a bare name lives in the app's database
                // directory.
                if (name.startsWith("/")) {
                    db = SQLiteDatabase.openDatabase(name, factory,
                            SQLiteDatabase.CREATE_IF_NECESSARY);
                } else {
                    db = context.openOrCreateDatabase(name, 0, factory);
                }
            }

            int version = db.getVersion();
            if (version != this.version) {
                db.beginTransaction();
                try {
                    // A new file reports version 0, which selects creation over upgrade.
                    if (version == 0) {
                        onCreateSchema(db);
                    } else {
                        // A newer file is logged but still passed to onUpgradeSchema.
                        if (version > this.version) {
                            Log.wtf(TAG,
                                    "Can't downgrade read-only database from version " +
                                    version + " to " + this.version + ": " +
                                    db.getPath());
                        }
                        onUpgradeSchema(db);
                    }
                    // Set in the same transaction, so a failed schema step leaves the old version
                    // and is retried on the next open.
                    db.setVersion(this.version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            success = true;
            return db;
        } finally {
            initializing = false;
            if (success) {
                // Replaces an earlier handle, such as a read-only one, closing it and ignoring
                // close errors.
                if (database != null) {
                    try { database.close(); } catch (Exception e) { }
                }
                database = db;
            } else {
                // On failure the cached handle is left unchanged.
                if (db != null) db.close();
            }
        }
    }

    /**
     * Create and/or open a database.  This will be the same object returned by
     * {@link #getWritableDb} unless some problem, such as a full database,
     * requires the database to be opened read-only.  In that case, a read-only
     * database object will be returned.  If the problem is fixed, a future call
     * to {@link #getWritableDb} may succeed, in which case the read-only
     * database object will be closed and the read/write object will be returned
     * in the future.
     *
     * @return a database object valid until {@link #getWritableDb} or {@link #closeDb} is called.
     * @throws SQLiteException if the database cannot be opened
     */
    public final synchronized SQLiteDatabase getReadableDb() {
        // Any open handle is returned, even a read-only one.
        if (database != null && database.isOpen()) {
            return database; // The database is already opened
        }
        
        if (initializing) {
            throw new IllegalStateException(
                    "getReadableDatabase called recursively");
        }

        try {
            return getWritableDb();
        } catch (SQLiteException e) {
            if (name == null) {
                throw e;  // Can't open a temp database read-only!
            }
            Log.e(TAG, "Couldn't open " + name + " for writing (will try read-only):", e);
        }

        SQLiteDatabase db = null;
        try {
            initializing = true;
            String path = context.getDatabasePath(name).getPath();
            db = SQLiteDatabase.openDatabase(path, factory,
                    SQLiteDatabase.OPEN_READONLY);
            // A read-only file cannot be migrated, so a version mismatch is refused.
            if (db.getVersion() != version) {
                throw new SQLiteException(
                        "Can't upgrade read-only database from version " +
                        db.getVersion() + " to " + version + ": " + path);
            }

            Log.w(TAG, "Opened " + name + " in read-only mode");
            database = db;
            return database;
        } finally {
            initializing = false;
            // Closes the handle only when it was not kept.
            if (db != null && db != database) {
                db.close();
            }
        }
    }
    
    /**
     * Close any open database object.
     */
    public final synchronized void closeDb() {
        // Blocks a close from schema callbacks while a handle is being opened.
        if (initializing) {
            throw new IllegalStateException("Closed during initialization");
        }

        if (database != null && database.isOpen()) {
            database.close();
            // Cleared so the next get opens a fresh handle.
            database = null;
        }
    }
    
    /**
     * Called when the database is created for the first time. This is where the
     * creation of tables and the initial population of the tables should happen.
     * 
     * @param db The database.
     */
    public abstract void onCreateSchema(SQLiteDatabase db);
    
    /**
     * Called when the database needs to be upgrade. 
     * 
     * @param db The database.
     */
    public abstract void onUpgradeSchema(SQLiteDatabase db);
    
}
