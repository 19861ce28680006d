/*
 * Background task that speaks one message through the shared TTS, reusing a synthesized clip or
 * making one, for NavSoundHelper.playSound.
 */
package com.garmin.android.obn.client.service.nav;

import android.os.AsyncTask;
import android.util.Log;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.nav.TTS;

final class TtsPlayTask extends AsyncTask<String, Void, Object> {
    final NavSoundHelper helper;

    private TtsPlayTask(NavSoundHelper helper) {
        this.helper = helper;
    }

    /**
     * The byte argument is ignored; it only gives the package a constructor it can call.
     */
    TtsPlayTask(NavSoundHelper helper, byte marker) {
        this(helper);
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(String[] params) {
        if (params != null && params.length != 0) {
            Thread.currentThread().setName("StreetViewImageRetriever AsyncTask");
            String text = params[0];
            Log.i("NavSoundHelper", "Make a TTS out of the message: " + text);
            try {
                TTS tts = GarminMobileApplication.getTts();
                // Any failure is logged and the task still ends with null.
                tts.playMessage(text, tts.getOrSynthesize(this.helper.context, text));
                return null;
            } catch (Exception e) {
                Log.e("NavSoundHelper", "Exception playing the TTS: " + e.toString());
                return null;
            }
        }
        Log.e("NavSoundHelper", "Invalid params to play the TTS message");
        return null;
    }
}
