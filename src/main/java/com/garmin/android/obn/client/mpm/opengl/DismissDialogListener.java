/*
 * Button listener that dismisses the activity's managed dialog with id 13, whichever button was
 * pressed.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

   final OpenGlTiledMapActivity activity;

   DismissDialogListener(OpenGlTiledMapActivity activity) {
       this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
       activity.dismissDialog(13);
   }

}
