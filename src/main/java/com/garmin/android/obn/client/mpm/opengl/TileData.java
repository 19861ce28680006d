/*
 * Holds a tile's bytes and content type; the constructor stores the array reference as given,
 * without copying it.
 */
package com.garmin.android.obn.client.mpm.opengl;

/**
 * Encapsulates map tile data.
 */
public final class TileData {

	public final byte[] data;

	public final String contentType;

	TileData(byte[] data, String contentType) {
		this.data = data;
		this.contentType = contentType;
	}

}
