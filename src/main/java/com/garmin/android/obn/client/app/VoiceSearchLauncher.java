package com.garmin.android.obn.client.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.Log;

/**
 * Starts voice search for a screen. The first use shows the prompt dialog (id 34562345, built by
 * DayNightHelper.createDialog); later uses start the recognizer at once. Its result comes back
 * with request code 65535 to DayNightHelper.handleVoiceResult.
 */
final class VoiceSearchLauncher {
    private static final String TAG = VoiceSearchLauncher.class.getSimpleName();

    private VoiceSearchLauncher() {
    }

    static void start(Activity activity) {
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("voice_search_first_use", true)) {
            activity.showDialog(34562345);
        } else {
            launchRecognizer(activity);
        }
    }

    static void launchRecognizer(Activity activity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        try {
            activity.startActivityForResult(intent, 65535);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no speech recognizer", e);
        }
    }
}
