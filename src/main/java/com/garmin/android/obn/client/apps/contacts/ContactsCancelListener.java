/*
 * Cancelling the dialog, by the back key or an outside touch, returns the user to the contact
 * picker.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.content.DialogInterface;

final class ContactsCancelListener implements DialogInterface.OnCancelListener {
    final ContactsActivity contactsActivity;

    ContactsCancelListener(final ContactsActivity activity) {
        this.contactsActivity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ContactPlaces.startContactPicker(contactsActivity);
    }
}
