/*
 * Dialog button handler that hands ChangeAddressActivity's current place back to whoever started
 * it. The place is written into a fresh intent, which is set as the OK result; the activity then
 * finishes before the dialog closes.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ChangeAddressSaveListener implements DialogInterface.OnClickListener {
    final ChangeAddressActivity changeAddressActivity;

    ChangeAddressSaveListener(final ChangeAddressActivity activity) {
        this.changeAddressActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        changeAddressActivity.place.putInto(intent);
        changeAddressActivity.setResult(Activity.RESULT_OK, intent);
        changeAddressActivity.finish();
        dialog.dismiss();
    }
}
