/*
 * Dialog button handler that opens the details screen for ContactsActivity's current place. It
 * passes along the action of the activity's starting intent, then dismisses the dialog.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.content.DialogInterface;

import com.garmin.android.obn.client.location.PlaceIntents;

final class ContactsLocationListener implements DialogInterface.OnClickListener {
    final ContactsActivity contactsActivity;

    ContactsLocationListener(final ContactsActivity activity) {
        this.contactsActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlaceIntents.startDetails(contactsActivity.place, contactsActivity,
                contactsActivity.getIntent().getAction(), 1);
        dialog.dismiss();
    }
}
