/*
 * Helpers for ContactsContract contacts. One resolves a contact URI to the raw contact id of its
 * first data row, two read the type and id columns of a postal-address cursor, and
 * buildPlaceIntent turns a postal-address data URI into the intent that should handle it. A place
 * stored in the row's DATA15 column takes priority; without a valid one, the intent falls back to
 * an address search.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;

import com.garmin.android.obn.client.apps.addresssearch.AddressSearchActivity;
import com.garmin.android.obn.client.apps.addresssearch.FuzzyAddressSearchActivity;
import com.garmin.android.obn.client.apps.location.BasicLocationDetailsActivity;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;

public final class ContactIntents {
    /**
     * lookupContact resolves the lookup URI to the current contact URI. The raw contact id comes
     * from whichever data row the cursor returns first.
     */
    public static int lookupRawContactId(Context context, Uri contactUri) {
        Uri fullUri = ContactsContract.Contacts.lookupContact(context.getContentResolver(),
                contactUri);
        Cursor checkCursor = context.getContentResolver().query(
                Uri.withAppendedPath(fullUri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                new String[] {
                    ContactsContract.Contacts.Data.RAW_CONTACT_ID
                }, null, null, null);
        // Assumes the contact has at least one data row.
        checkCursor.moveToFirst();
        int id = checkCursor.getInt(checkCursor
                .getColumnIndexOrThrow(ContactsContract.Contacts.Data.RAW_CONTACT_ID));
        checkCursor.close();
        return id;
    }

    public static int readAddressType(Cursor c) {
        return c.getInt(c.getColumnIndexOrThrow(StructuredPostal.TYPE));
    }

    public static long readRecordId(Cursor c) {
        return c.getLong(c.getColumnIndexOrThrow(ContactsContract.Data._ID));
    }

    public static Intent buildPlaceIntent(Activity activity, Uri uri) {
        Intent result = null;

        // uri is expected to point at a StructuredPostal data row; only the first row of the
        // result is read.
        final Cursor c = activity.managedQuery(uri, new String[] {
                StructuredPostal.FORMATTED_ADDRESS,
                StructuredPostal.STREET,
                StructuredPostal.REGION,
                StructuredPostal.CITY,
                StructuredPostal.POSTCODE,
                StructuredPostal.COUNTRY,
                StructuredPostal.LABEL,
                StructuredPostal.TYPE,
                StructuredPostal.DATA15
        }, null, null, null);
        activity.startManagingCursor(c);

        // Start the query
        c.moveToFirst();

        final String address = c.getString(c.getColumnIndexOrThrow(StructuredPostal.FORMATTED_ADDRESS));
        final String street = c.getString(c.getColumnIndexOrThrow(StructuredPostal.STREET));
        final String city = c.getString(c.getColumnIndexOrThrow(StructuredPostal.CITY));
        final String state = c.getString(c.getColumnIndexOrThrow(StructuredPostal.REGION));
        final String country = c.getString(c.getColumnIndexOrThrow(StructuredPostal.COUNTRY));
        final String zip = c.getString(c.getColumnIndexOrThrow(StructuredPostal.POSTCODE));

        // The empty label makes parsePlace name the place after the first address line. A null
        // result means there is no tag, the hash does not match, or the coordinates cannot be
        // parsed.
        final Place savedPlace = ContactPlaces.parsePlace("", address,
                c.getString(c.getColumnIndexOrThrow(StructuredPostal.DATA15)));
        if (savedPlace == null) {
            // A structured search needs a street plus either a region or a country. For example,
            // street "1 Main St" with only a country set goes to AddressSearchActivity, while a
            // street with neither goes to the fuzzy search using the formatted address.
            if (!TextUtils.isEmpty(street)
                    && (!TextUtils.isEmpty(state) || !TextUtils.isEmpty(country))) {
                final Intent i = new Intent();
                i.setClass(activity, AddressSearchActivity.class);
                i.putExtra(ProtocolKeys.address, street);
                i.putExtra(ProtocolKeys.city, city);
                i.putExtra(ProtocolKeys.state, state);
                i.putExtra(ProtocolKeys.country, country);
                i.putExtra(ProtocolKeys.zip, zip);
                result = i;
            } else {
                final Intent i = new Intent();
                i.setClass(activity, FuzzyAddressSearchActivity.class);
                i.putExtra(ProtocolKeys.address, address);
                result = i;
            }
        } else {
            // The decoded place travels in the intent to the details screen.
            final Intent i = new Intent(activity, BasicLocationDetailsActivity.class);
            savedPlace.putInto(i);
            result = i;
        }

        return result;
    }
}
