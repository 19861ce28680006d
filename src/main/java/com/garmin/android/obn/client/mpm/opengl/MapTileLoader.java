/*
 * Fetches map tiles and 3D model data either from a local cache or over the network through
 * ProtoQuery. Each network result is stored in the cache before it is returned. Every method
 * returns null on any failure: it catches QueryException and any other Throwable and logs them, so
 * callers cannot tell a cache miss from an error. Tiles are keyed by x, y and z, while model data
 * is keyed by the raw ByteBuffer the caller passes in.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.Context;
import android.util.Log;

import com.model.data.ModelData;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.proto.ProtoQuery;
import com.garmin.mapdata.ModelResult;

import java.nio.ByteBuffer;

/**
 * Loads tile data for the native renderer.
 */
public class MapTileLoader {

	private final Context context;

	private final MapCacheConnection database;

	/**
	 * Takes the application-wide context, not an activity, so the cache connection does not depend
	 * on any one screen's lifetime.
	 */
	MapTileLoader() {
		this.context = GarminMobileApplication.getContext();
		this.database = new MapCacheConnection(context);
	}

	/**
	 * Returns the tile bytes only after putTile has stored them with their content type, so a
	 * later loadTileFromDatabase for the same x, y, z can find them. Returns null if the query
	 * returns null.
	 */
	byte[] loadTileFromNetwork(int x, int y, int z) {
		byte[] tile = null;
		try {
			final MapTileDelegate request = new MapTileDelegate(x, y, z, false);
			final ProtoQuery query = new ProtoQuery(context, request);
			try {
				final TileData tileData = (TileData) query.executeDefault();
				if (tileData != null) {
					database.putTile(x, y, z, tileData.data, tileData.contentType);
					tile = tileData.data;
				}
			} catch (QueryException e) {
				Log.e("OpenGLMaps", "Failed to load tile", e);
			}
		} catch (Throwable t) {
			Log.e("MapTileLoader", "loadTileFromNetwork", t);
		}
		return tile;
	}

	/**
	 * A cache miss and a database exception both come back as null.
	 */
	byte[] loadTileFromDatabase(int x, int y, int z) {
		byte[] tile = null;
		try {
			tile = database.getTile(x, y, z);
		} catch (Throwable t) {
			Log.e("MapTileLoader", "loadTileFromDatabase", t);
		}
		return tile;
	}

	/**
	 * Parses the request out of imageData, queries the server, and caches the answer under that
	 * same buffer.
	 */
	byte[] loadModelFromNetwork(ByteBuffer imageData, int dim, int scale, boolean traffic) {
		byte[] tile = null;
		try {
			final ModelData md = ModelData.parse(imageData);

			// Rewind the buffer after parsing.
			imageData.position(0);
			
			// The buffer was rewound above so that putTileData below gets it from position zero
			// rather than from where parsing stopped.
			final TileRequest request = new TileRequest(md, dim, scale, traffic);
			final ProtoQuery query = new ProtoQuery(context, request);
			try {
				final ModelResult modelResult = (ModelResult) query.executeDefault();
				if (modelResult != null) {
					// The model result's bytes are copied into a plain array once; the same array
					// is both cached and returned.
					final byte[] bytes = modelResult.getBytes().toByteArray();
					database.putTileData(imageData, bytes);
					tile = bytes;
				}
			} catch (QueryException e) {
				Log.e("OpenGLMaps", "Failed to load model", e);
			}
		} catch (Throwable t) {
			Log.e("MapTileLoader", "loadModelFromNetwork", t);
		}
		return tile;
	}

	/**
	 * Looks up the same key that loadModelFromNetwork passes to putTileData. Null means either a
	 * miss or a logged error.
	 */
	byte[] loadModelFromDatabase(ByteBuffer imageData) {
		byte[] tile = null;
		try {
			tile = database.getTileData(imageData);
		} catch (Throwable t) {
			Log.e("MapTileLoader", "loadModelFromDatabase", t);
		}
		return tile;
	}
}
