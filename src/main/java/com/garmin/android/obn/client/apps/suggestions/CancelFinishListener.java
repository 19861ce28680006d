/*
 * Dismisses the dialog when it is cancelled and then finishes the suggestions activity, so backing
 * out closes the whole screen.
 */
package com.garmin.android.obn.client.apps.suggestions;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
   final SuggestionsActivity activity;

   CancelFinishListener(SuggestionsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      dialog.dismiss();
      this.activity.finish();
   }
}
