package com.garmin.android.obn.client.apps.contacts;

import android.content.DialogInterface;

/**
 * Dialog button handler that starts ContactsActivity's save task and then closes the
 * dialog.
 */
final class ContactsDismissListener implements DialogInterface.OnClickListener {
    final ContactsActivity contactsActivity;

    ContactsDismissListener(final ContactsActivity activity) {
        this.contactsActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        contactsActivity.startTask(false);
        dialog.dismiss();
    }
}
