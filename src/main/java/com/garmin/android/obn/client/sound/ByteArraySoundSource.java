/*
 * Plays an in-memory audio byte array by supplying the data that TempFileSoundSource writes to a
 * file, plays and then deletes.
 */
package com.garmin.android.obn.client.sound;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;

import com.garmin.android.obn.client.util.io.IoUtils;

final class ByteArraySoundSource extends TempFileSoundSource {

	private final byte[] data;

	/**
	 * @param data the audio data
	 */
	public ByteArraySoundSource(byte[] data) {
		// Marked temporary because its sound exists only in a file written for one playback.
		setTemporary(true);
		this.data = data;
	}
	
	@Override
	boolean writeTo(FileOutputStream out) throws IOException {
		BufferedOutputStream bos = new BufferedOutputStream(out);
		try {
			IoUtils.copy(new ByteArrayInputStream(data), bos);
			bos.flush();
		} finally {
			// Closing the buffered stream also closes the FileOutputStream it wraps; writeTo
			// returns true unless the copy or flush throws.
			IoUtils.closeQuietly((Closeable) bos);
		}
		return true;
	}

}
