package com.garmin.android.obn.client.apps.contacts;

import android.content.DialogInterface;

/**
 * Dialog button handler that starts ContactAddressTypeActivity's save task and then closes
 * the dialog.
 */
final class ContactAddressTypeDismissListener implements DialogInterface.OnClickListener {
    final ContactAddressTypeActivity contactAddressTypeActivity;

    ContactAddressTypeDismissListener(final ContactAddressTypeActivity activity) {
        this.contactAddressTypeActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The id of the button that was pressed is ignored.
        contactAddressTypeActivity.startTask(false);
        dialog.dismiss();
    }
}
