/*
 * Button listener that dismisses the activity's managed dialog with id 15, whichever button was
 * pressed.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final OpenGlTiledMapActivity activity;

    CancelDialogListener(OpenGlTiledMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(15);
    }

}
