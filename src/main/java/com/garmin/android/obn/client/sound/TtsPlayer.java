/*
 * Plays queued text-to-speech audio buffers one at a time through an AudioTrack. play takes the
 * head of the queue, writes it plus 22050 bytes of silence and sets a notification marker.
 * onMarkerReached releases the track and, when continuous is set, plays the next buffer; otherwise
 * it drops whatever is left in the queue.
 */
package com.garmin.android.obn.client.sound;

import android.media.AudioTrack;
import android.util.Log;

import java.util.LinkedList;

public class TtsPlayer implements AudioTrack.OnPlaybackPositionUpdateListener {
    private AudioTrack track;
    private LinkedList queue;
    private boolean playing;
    private boolean continuous;


    private static final String TAG = TtsPlayer.class.getSimpleName();

    public TtsPlayer() {
       	queue = new LinkedList();
    	playing = false;

    }
    
    public final void enqueue(byte[] buffer) {
        queue.add(buffer);
    }

    /**
     * Does nothing while a track is playing, but still updates continuous, which changes what
     * onMarkerReached does with the remaining queue.
     */
    public final void play(boolean continu) {
    	try {
	        continuous = continu;
	        if (!playing) {
	            // An empty queue makes poll return null, which ends in the catch block with
	            // playing false.
	            byte[] buffer = (byte[])queue.poll();
	            // round the buffer up to a whole multiple of 22050 bytes
	            int bufferSize = (1 + (buffer.length / 22050)) * 22050;
	            // For example, 30000 bytes gives (1 + 1) * 22050 = 44100; exactly 22050 bytes also
	            // gives 44100, since one block is always added.
	            track = new AudioTrack(android.media.AudioManager.STREAM_MUSIC, 22050, 1, 2,
	                    bufferSize, 1);
	            track.setPlaybackPositionUpdateListener(this);
	            // The marker sits at half of bufferSize, and reaching it ends this buffer's
	            // playback in onMarkerReached.
	            track.setNotificationMarkerPosition(bufferSize / 2);
	            track.write(buffer, 0, buffer.length);
	            track.write(new byte[22050], 0, 22050);
	            playing = true;
	            track.play();
	        }
    	} catch(Exception e) {
    		Log.e(TAG , ("Exception: " + e));
    		playing = false;
    		if (track != null) {
    			track.release();
    			track = null;
    		}
    	}
    }


    @Override
    public void onMarkerReached(AudioTrack arg0)
    {
        playing = false;
        Log.i(TAG,
              ((new StringBuilder())
                .append("TTS track play ended. Remaining track in queue: ").append(queue.size()).toString()));
        if(track != null)
        {
            track.pause();
            track.flush();
            track.release();
            track = null;
            Log.i(TAG, "AudioTrack is cleared");
        }
        
        // Without continuous, any buffers still queued at this point are discarded.
        if(queue.size() != 0)
            if(continuous)
                play(continuous);
            else
                queue.clear();
    }

    @Override
    public void onPeriodicNotification(AudioTrack audiotrack)
    {
        // No periodic position is ever set, so this callback is not expected.
        Log.e(TAG, "Should not be called");
    }

	public boolean isPlaying() {
		return playing;
	}


	
}
