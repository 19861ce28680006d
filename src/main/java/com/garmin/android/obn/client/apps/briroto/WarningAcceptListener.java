/*
 * When the data warning dialog is accepted, records the acceptance in default preferences, calls
 * the editor's startBriroto and closes the editor.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class WarningAcceptListener implements DialogInterface.OnClickListener {

    final BrirotoEditorActivity activity;

    WarningAcceptListener(BrirotoEditorActivity gea) {
        activity = gea;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putBoolean("BRIROTO_DATA_WARNING_ACCEPTED", true);
        // commit writes synchronously, so the flag is stored before startBriroto runs and the
        // editor finishes.
        editor.commit();
        activity.startBriroto();
        activity.finish();
    }
}
