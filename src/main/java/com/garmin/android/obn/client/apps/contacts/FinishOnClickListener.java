/*
 * Closes the dialog and then finishes the ChangeAddressActivity it was built with; that activity's
 * save-error dialog uses it for its button.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

  final ChangeAddressActivity activity;

  FinishOnClickListener(ChangeAddressActivity p_activity) {
    activity = p_activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.activity.finish();
  }

}
