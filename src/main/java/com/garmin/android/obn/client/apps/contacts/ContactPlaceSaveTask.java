/*
 * Writes a place into a contact through the legacy Contacts provider, as a Callable meant to be
 * wrapped in a ListenableTask. call stores the place's display name as a postal contact method. It
 * then records the place in an extension tag named after that method's row id, holding the display
 * name's hash and the coordinates. A rawId of -1, the default from the shorter constructor,
 * inserts a new contact method; any other value updates that existing row. The call returns the
 * place on success, and returns null with nothing written when the display name is empty.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.text.TextUtils;

import com.garmin.android.obn.client.location.Place;

import java.util.concurrent.Callable;

/**
 * Provides a mechanism to save places to the contact database.
 */
final class ContactPlaceSaveTask implements Callable {
    /**
     * Application context.
     */
    private Context context;

    /**
     * Contact URI to the contact database.
     */
    private Uri contactUri;

    /**
     * Contact address type.
     */
    private int addressType;

    /**
     * Place to save.
     */
    private Place place;

    /**
     * Contact record identifier.
     */
    private long rawId;

    @Override
    public Object call() {
        // Address fields
        Place resultPlace = null;
        ContentResolver resolver = null;
        ContentValues knownValues = null;

        knownValues = new ContentValues();
        resolver = context.getContentResolver();

        // Determine address string and tag
        final String address = place.getDisplayName(context);

        // Change contact
        if (!TextUtils.isEmpty(address)) {
            // encodePlaceTag hashes this same display name, so the stored address and the tag's
            // hash agree when parsePlace reads them back.
            knownValues.put("kind", Contacts.KIND_POSTAL);
            knownValues.put("data", address);
            knownValues.put("type", addressType);

            final Uri typeUri = Uri.withAppendedPath(contactUri, "contact_methods");
            final Uri tagUri = Uri.withAppendedPath(contactUri,
                    Contacts.People.Extensions.CONTENT_DIRECTORY);

            // Identify specific record
            if (rawId != -1) {
                // Updates the existing address row, then looks up its tag under the same name that
                // ContactPlaceLookup queries.
                resolver.update(Uri.withAppendedPath(typeUri, String.valueOf(rawId)), knownValues,
                        null, null);

                Cursor kti = resolver.query(tagUri, null, "name=?", new String[] {
                    "GARMIN_MOBILE_DATA-" + rawId
                }, null);

                ContentValues encodedValues = new ContentValues();

                encodedValues.put("name", "GARMIN_MOBILE_DATA-" + rawId);
                encodedValues.put("value", ContactPlaces.encodePlaceTag(context, place));

                // Check to see if extension exists for this address
                if (kti.getCount() > 0) {
                    int _id = 0;

                    kti.moveToFirst();
                    _id = kti.getInt(kti.getColumnIndex("_id"));

                    // close the cursor
                    kti.close();

                    // update the tag
                    resolver.update(Uri.withAppendedPath(tagUri, String.valueOf(_id)),
                            encodedValues,
                            null, null);
                } else {
                    // close the cursor
                    kti.close();

                    // add the tag
                    resolver.insert(tagUri, encodedValues);
                }
            } else {
                // Create new contact method
                Uri newData = resolver.insert(typeUri, knownValues);
                // The id of the newly inserted row names the new tag, tying the tag to that
                // address.
                long newId = ContentUris.parseId(newData);

                ContentValues encodedValues = new ContentValues();
                encodedValues.put("name", "GARMIN_MOBILE_DATA-" + newId);
                encodedValues.put("value", ContactPlaces.encodePlaceTag(context, place));
                resolver.insert(tagUri, encodedValues);
            }
            resultPlace = place;
        }

        return resultPlace;
    }

    public ContactPlaceSaveTask(Context ctx, Uri contactUri, int addressType, Place place) {
        this(ctx, contactUri, -1L, addressType, place);
    }

    public ContactPlaceSaveTask(Context ctx, Uri contactUri, long rawId, int addressType,
            Place place) {
        this.context = ctx.getApplicationContext(); // minimize leakage
        this.contactUri = contactUri;
        this.addressType = addressType;
        this.place = place;
        this.rawId = rawId;
    }
}
