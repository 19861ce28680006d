/*
 * Cancelling the fuel dialog that PoiSubCategoryMenuActivity registers this with dismisses the
 * dialog and then finishes that activity, so the sub-category menu closes too.
 */
package com.garmin.android.obn.client.apps.poi;

import android.content.DialogInterface;

final class PoiSubCategoryCancelListener implements DialogInterface.OnCancelListener {
   final PoiSubCategoryMenuActivity subCategoryActivity;

   PoiSubCategoryCancelListener( final PoiSubCategoryMenuActivity activity ) {
      subCategoryActivity = activity;
   }

   @Override
   public final void onCancel( final DialogInterface dialogInterface ) {
      dialogInterface.dismiss();
      subCategoryActivity.finish();
   }
}
