/*
 * Button listener that, for any button, dismisses the activity's dialog with id 7 and then
 * finishes the activity.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

    final OpenGlTiledMapActivity activity;

    ExitDialogListener(OpenGlTiledMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing before finish() leaves no dialog showing while the activity is torn down.
        activity.dismissDialog(7);
        activity.finish();
    }

}
