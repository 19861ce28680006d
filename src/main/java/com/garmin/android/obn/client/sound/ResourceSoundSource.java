/*
 * Plays a raw app resource by opening its file descriptor and handing a MediaPlayer set to that
 * slice to the shared player.
 */
package com.garmin.android.obn.client.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.IOException;

final class ResourceSoundSource extends SoundSource {


	private final int resourceId;
	
	/**
	 * @param resourceId Identifier of the raw resource to play.
	 */
	ResourceSoundSource(int resourceId) {
		// Not temporary: the resource stays in the app and is never written to or deleted from a
		// file.
		setTemporary(false);
		this.resourceId = resourceId;
	}
	
	@Override
	final void startPlaying(Context context) {
		final AssetFileDescriptor data = context.getResources().openRawResourceFd(resourceId);
		// On each failure path releasePlaying clears the lock that play() took, so later sounds
		// can still start.
		if (data == null) {
			releasePlaying();
			return;
		}
		final MediaPlayer player = new MediaPlayer();
		try {
			// The offset and length limit playback to this resource's bytes within the descriptor.
			player.setDataSource(data.getFileDescriptor(), data.getStartOffset(), data.getLength());
		} catch (IOException e) {
			Log.e("Sample", "Failed to create player from resource.");
			player.release();
			releasePlaying();
			return;
		} finally {
			// The descriptor is closed on both the success and the failure path.
			IoUtils.closeQuietly(data);
		}
		playWith(player);
	}
	
}
