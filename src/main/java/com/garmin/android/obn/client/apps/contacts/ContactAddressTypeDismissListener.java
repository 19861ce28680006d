package com.garmin.android.obn.client.apps.contacts;

import android.content.DialogInterface;

/**
 * Dialog button handler that hands off to ContactAddressTypeActivity.finishChange and then closes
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
        ContactAddressTypeActivity.finishChange(contactAddressTypeActivity);
        dialog.dismiss();
    }
}
