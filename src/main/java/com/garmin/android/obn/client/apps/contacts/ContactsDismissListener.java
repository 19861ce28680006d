package com.garmin.android.obn.client.apps.contacts;

import android.content.DialogInterface;

/**
 * Dialog button handler that hands off to ContactsActivity.finishPicker and then closes the
 * dialog.
 */
final class ContactsDismissListener implements DialogInterface.OnClickListener {
    final ContactsActivity contactsActivity;

    ContactsDismissListener(final ContactsActivity activity) {
        this.contactsActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        ContactsActivity.finishPicker(contactsActivity);
        dialog.dismiss();
    }
}
