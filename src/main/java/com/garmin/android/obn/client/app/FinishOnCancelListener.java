/*
 * Finishes the activity when its dialog is cancelled. The isFinishing check avoids a second finish
 * call if the activity is already closing.
 */
package com.garmin.android.obn.client.app;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    private final Activity activity;

    public FinishOnCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
