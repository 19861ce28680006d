/*
 * Drives one MediaPlayer at a time and guards it with a timeout. startPlayer prepares
 * asynchronously and posts a message that fires after 2000 ms; onPrepared replaces it with one for
 * the clip length plus 500 ms and starts playback. Completion, error or a fired timeout all end in
 * onCompletion, which cancels the timeout, clears SoundSource.playing and releases the player.
 */
package com.garmin.android.obn.client.sound;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Listener for sound events
 */
final class SoundPlayerListener
	implements OnCompletionListener, 
			   OnErrorListener, 
			   OnPreparedListener, 
			   Handler.Callback {
    private static final int BEEP_TIMEOUT = 2000;

	/**
	 * Bound to the main looper, so timeouts run on the main thread whichever thread calls
	 * startPlayer.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), this);

	/**
	 * set the playback properties for the media player and prepare it
	 * @param player the player to start
	 */
	public void startPlayer(MediaPlayer player) {
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Registers the shared listener instance held by SoundSource for all three callbacks.
		player.setOnCompletionListener(SoundSource.player);
		player.setOnErrorListener(SoundSource.player);
		player.setOnPreparedListener(SoundSource.player);
		player.prepareAsync();
		final Message msg = handler.obtainMessage(8465, player);
		handler.sendMessageDelayed(msg, BEEP_TIMEOUT);
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int i, int j) {
		onCompletion(mp);
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion
		// for it.
		return true;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Removes every pending message with this code; only one player can be active because
		// play() checks the playing flag first.
		handler.removeMessages(8465);
		SoundSource.playing.set(false);
		mp.release();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		handler.removeMessages(8465);
		Message msg = handler.obtainMessage(8465, mp);
		// For example, a 3000 ms clip gets a 3500 ms deadline before it is forcibly ended.
		handler.sendMessageDelayed(msg, 500 + mp.getDuration());
		mp.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		final MediaPlayer mp = (MediaPlayer)msg.obj;
		// A player still playing, or one whose prepare never finished, is ended and released.
		if (mp.isPlaying()) {
			Log.e("Sample", "Sound has run too long, killing.");
		}
		onCompletion(mp);
		return true;
	}
}
