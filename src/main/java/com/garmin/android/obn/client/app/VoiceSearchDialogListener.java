/*
 * Handles the voice search prompt. OK stores voice_search_first_use as false and starts the
 * recognizer. Every button and a cancel dismiss the dialog.
 */
package com.garmin.android.obn.client.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class VoiceSearchDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    private final Activity activity;

    public VoiceSearchDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("voice_search_first_use", false);
            // commit writes synchronously, so the flag is saved before the recognizer launches.
            editor.commit();
            VoiceSearchLauncher.launchRecognizer(activity);
        }
        dialogInterface.dismiss();
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
