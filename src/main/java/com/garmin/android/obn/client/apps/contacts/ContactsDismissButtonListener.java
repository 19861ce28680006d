/*
 * Button handler that only closes its dialog; ContactPlaces.createErrorDialog uses it for the OK
 * button.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.content.DialogInterface;

final class ContactsDismissButtonListener implements DialogInterface.OnClickListener {
    ContactsDismissButtonListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
