package com.garmin.android.obn.client.nav;

import android.content.Context;
import android.util.Log;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.sound.TtsPlayer;

import java.io.File;
import java.util.HashMap;

public class TTS {


  private static final String logTag = TTS.class.getSimpleName();

  /**
   * Maps message text to its generated wave bytes; entries stay until played or the cache is
   * cleared.
   */
  private HashMap messageCache;
  private TtsPlayer ttsPlayer;


  public TTS() {
    messageCache = new HashMap();
  }


  private static native byte[] getTtsWavObjectFromNativeCode(String voiceDir, String voiceFile, String msg);

  /**
   * clear the cache of generated TTS messages
   */
  public synchronized final void clearCache() {
    Log.d(logTag, "TTS cached is cleared. Cache Size: " + messageCache.size());
    messageCache.clear();
  }

  /**
   * Generate TTS message
   *
   * @param context context of the caller activity
   * @param msg     Message to be generated
   * @return a byte array (a wave audio)
   */
  public synchronized final byte[] synthesize(Context context, String msg) {
    byte[] wavObj;

    long start = System.nanoTime();
    // Identical text is generated once and then reused until it is removed.
    if (!messageCache.containsKey(msg)) {
      String dir = "";
      String voice = "";


      File sdcard = GarminMobileApplication.getStorageManager().getVoiceDirectory(context);

      // When the voice directory is absent, empty directory and voice names are passed to the
      // native call.
      if (sdcard.exists()) {
        dir = sdcard.getAbsolutePath() + "/";
        voice = "Standard_TTS_NE.vpm";
      }
      wavObj = TTS.getTtsWavObjectFromNativeCode(dir, voice, msg);
      messageCache.put(msg, wavObj);
      // Elapsed nanoseconds divided by 1,000,000 give milliseconds, e.g. 25,000,000 ns logs as 25
      // ms.
      Log.w(logTag, "Gen  : Message: " + msg + " Time: " + (System.nanoTime() - start) / 1000000 + " ms and cached Cache Size: " + messageCache.size());
    } else {
      wavObj = (byte[]) messageCache.get(msg);
    }

    return wavObj;
  }

  /**
   * Returns the cached TTS message, generating it if it was not pre generated
   *
   * @param context context of the caller activity
   * @param msg     Message to be generated
   * @return a byte array (a wave audio)
   */
  public synchronized final byte[] getOrSynthesize(Context context, String msg) {
    byte[] wavObj;
    long start = System.nanoTime();
    if (!messageCache.containsKey(msg)) {
      Log.e(logTag, "Message: " + msg + " was not pre generated! Cache Size: " + messageCache.size());
      wavObj = this.synthesize(context, msg);
      messageCache.put(msg, wavObj);
    } else {
      wavObj = (byte[]) messageCache.get(msg);
      Log.i(logTag, "Cache: Message: " + msg + "Time:" + (System.nanoTime() - start) / 1000000 + " Cache Size: " + messageCache.size());
    }
    return wavObj;
  }


  /**
   * Plays a TTS message and removes it from the cache
   *
   * @param msg    message
   * @param wavObj wav object to play
   * @param queueOnBusy passed on to the player
   */
  public synchronized final void playMessage(String msg, byte[] wavObj, boolean queueOnBusy) {

    // The player is created on first play; isPlaying reports false until then.
    if (ttsPlayer == null) {
      ttsPlayer = new TtsPlayer();
    }
    ttsPlayer.enqueue(wavObj);
    ttsPlayer.play(queueOnBusy);
    // Played text leaves the cache, so asking for it again runs synthesis anew.
    if (messageCache.containsKey(msg)){
      Log.d(logTag,"Play : Message: " + msg + " is played and removed from cache Cache Size: " + messageCache.size());
      messageCache.remove(msg);
    }
  }

  /**
   * Play a TTS message
   *
   * @param msg    message
   * @param wavObj wav object to play
   */
  public final void playMessage(String msg, byte[] wavObj) {
    playMessage(msg, wavObj, true);
  }

  public final boolean isPlaying() {
    if (ttsPlayer != null) {
      return ttsPlayer.isPlaying();
    } else {
      return false;
    }
  }

}
