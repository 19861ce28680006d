/*
 * Defines the cache database schema: a tiles table keyed by x, y and z that also stores a map
 * version, and a models table keyed by three integer parts. SqliteHelper calls onCreateSchema when
 * the stored version is 0 and onUpgradeSchema for any other mismatch. Both calls run inside one
 * transaction, after which the version is set to 5. An upgrade discards every cached tile and
 * model.
 */
package com.garmin.android.obn.client.service.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

final class TileDbHelper extends SqliteHelper {
    
    final MapCacheBinder outer;

    public TileDbHelper(MapCacheBinder outer, Context context, String name) {
        super(context, name);
        this.outer = outer;
    }
    
    @Override
    public final void onCreateSchema(SQLiteDatabase db) {
        
        // Dropping first lets creation succeed even if these tables were left behind in the file.
        db.execSQL("DROP TABLE IF EXISTS tiles");
        db.execSQL("DROP TABLE IF EXISTS models");
        
        // create the tiles table
        db.execSQL("CREATE TABLE tiles " + "(" + BaseColumns._ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT " + ", x INTEGER NOT NULL"
            + ", y INTEGER NOT NULL" + ", z INTEGER NOT NULL"
            + ", time INTEGER NOT NULL" + ", data BLOB NOT NULL"
            + ", mapVersion TEXT" + ");");

        // This index serves the x, y, z lookups in loadTile and saveTile.
        db.execSQL("CREATE INDEX tile_key ON tiles (x, y, z);");

        // create the models table
        db.execSQL("CREATE TABLE models " + "(" + BaseColumns._ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + ", modPart1 INTEGER NOT NULL" + ", modPart2 INTEGER NOT NULL"
            + ", modPart3 INTEGER NOT NULL" + ", time INTEGER"
            + ", data BLOB NOT NULL" + ");");

        db.execSQL("CREATE INDEX model_key ON models (modPart1, modPart2, modPart3);");
    }
    
    @Override
    public final void onUpgradeSchema(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS tiles");
        db.execSQL("DROP TABLE IF EXISTS models");
        db.execSQL("DROP INDEX IF EXISTS tile_key");
        db.execSQL("DROP INDEX IF EXISTS model_key");
        onCreateSchema(db);
    }

}
