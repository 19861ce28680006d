/*
 * Closes the POI menu when its dialog is cancelled: dismisses the dialog, then finishes the owning
 * PoiMenuActivity so the menu closes with it.
 */
package com.garmin.android.obn.client.apps.poi;

import android.content.DialogInterface;

final class PoiMenuCancelListener implements DialogInterface.OnCancelListener {
   final PoiMenuActivity menuActivity;

   PoiMenuCancelListener( final PoiMenuActivity activity ) {
      menuActivity = activity;
   }

   @Override
   public final void onCancel( final DialogInterface dialogInterface ) {
      dialogInterface.dismiss();
      menuActivity.finish();
   }
}
