/*
 * List dialog handler. The tapped item index selects an entry of addressTypes, which is stored on
 * ContactsActivity; AddressSearchActivity is then started for a result and the dialog closes. The
 * array must have an entry for every item the dialog lists.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.content.DialogInterface;
import android.content.Intent;

import com.garmin.android.obn.client.apps.addresssearch.AddressSearchActivity;

final class ContactsAddressTypeSelectListener implements DialogInterface.OnClickListener {
    final ContactsActivity contactsActivity;

    final int[] addressTypes;

    ContactsAddressTypeSelectListener(ContactsActivity activity, int[] addressTypes) {
        this.contactsActivity = activity;
        this.addressTypes = addressTypes;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        this.contactsActivity.addressType = this.addressTypes[item];
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setClass(contactsActivity, AddressSearchActivity.class);
        this.contactsActivity.startActivityForResult(intent, 12);
        dialog.dismiss();
    }
}
