package com.garmin.android.obn.client.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Config;
import android.util.Log;

import com.garmin.android.obn.client.nav.NavText;
import com.garmin.android.obn.client.nav.VCT;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps something that can produce playable audio.
 */
public abstract class SoundSource {
	
    
	/** True if this sound is a temp file */
	private boolean temporary;
	
	/** If true, then our application is playing a sound and should wait for it to finish before playing another. */
	static final AtomicBoolean playing = new AtomicBoolean();

	/** Notified when the current player is done. */
	final static SoundPlayerListener player = new SoundPlayerListener();

	/**
	 * @return True iff this source is a temporary file.
	 */
	public final boolean isTemporary() {
		return temporary;
	}
	
	/**
	 * For implementation only, sub classes call this to mark whether they are temporary.
	 * @param temp True if this source is a temporary file.
	 */
	protected final void setTemporary(boolean temp) {
		this.temporary = temp;
	}
	
	/**
	 * Gets a sound from a raw app resource
	 *
	 * @param resourceId Identifier of the raw resource to play.
	 * @return the sound source
	 */
	public static SoundSource forResource(int resourceId) {
		return new ResourceSoundSource(resourceId);
	}
	
	/**
	 * Gets a sound from a byte array
	 *
	 * @param pcm the byte array
	 * @return the sound source
	 */
	public static SoundSource forBytes(byte[] pcm) {
		return new ByteArraySoundSource(pcm);
	}
	
	/**
	 * @param vct The VCT to play as a data file 
	 * @param nt the navigation text source
	 * @return the sound source
	 */
	public static SoundSource forRoute(VCT vct, NavText nt) {
		return new DataFileWriter(vct, nt);
	}
	
	/**
	 * Plays the current sound source. Doesn't do anything
	 * if another sound source is playing.
	 */
	final public void play(Context ctx) {
		// getAndSet checks and claims in one step, so two callers cannot both start. The flag
		// stays set until releasePlaying or the listener clears it, so every failure path must
		// clear it.
		if (playing.getAndSet(true)) {
			if (Config.DEBUG) {
				Log.v("Sample", "Something else is already playing.");
			}
		} else {
			startPlaying(ctx);
		}
	}

	/**
	 * For implementation only, tells sub classes to start creating the MediaPlayer.
	 * A sub class will generally call {@link #playWith(MediaPlayer)} as soon  
	 * as it has a source for the data stream. It should call
	 * releasePlaying() if an error occurs.
	 * @param ctx the context
	 */
	abstract void startPlaying(Context ctx);
	
	/**
	 * Starts the main player from a sub class.
	 *
	 * @param mp the player to prepare and start
	 */
	static void playWith(MediaPlayer mp) {
		// One shared listener serves every player; this relies on only one sound playing at a
		// time.
		player.startPlayer(mp);
	}
	
	/**
	 * Frees the lock on the player.
	 */
	static void releasePlaying() {
		// Must be called on any path where no player reaches the listener, or all later play()
		// calls are dropped.
		playing.set(false);
	}

}
