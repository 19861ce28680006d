/*
 * Dialog button handler that opens the details screen for ContactAddressTypeActivity's current
 * place. It forwards the action of the intent that started the activity, then dismisses the
 * dialog.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.content.DialogInterface;

import com.garmin.android.obn.client.location.PlaceIntents;

final class ContactAddressTypeLocationListener implements DialogInterface.OnClickListener {
    final ContactAddressTypeActivity contactAddressTypeActivity;

    ContactAddressTypeLocationListener(final ContactAddressTypeActivity activity) {
        this.contactAddressTypeActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlaceIntents.startDetails(contactAddressTypeActivity.place, contactAddressTypeActivity,
                contactAddressTypeActivity.getIntent().getAction(), 1);
        dialog.dismiss();
    }
}
