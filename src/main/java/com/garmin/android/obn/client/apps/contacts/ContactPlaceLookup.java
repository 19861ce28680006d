/*
 * Helpers for the legacy Contacts provider (API level 4 and below). findPlaceForContact reads the
 * extension tag kept for one contact-method row and passes it to parsePlace. The other two methods
 * read that row's type and _id columns.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;

import com.garmin.android.obn.client.location.Place;

/**
 * Extracts places from contact tag values.
 */
public final class ContactPlaceLookup {
    /**
     * The tag name joins a fixed prefix with the row's _id, so each address row has its own tag.
     * When no tag matches, the value stays null and parsePlace returns null.
     */
    public static Place findPlaceForContact(Context context, Cursor cursor, Uri uri, String address, String label) {
        // Extract a direct reference to the person's location from a hidden
        // contact tag named "GARMIN_MOBILE_DATA"
        final int recordId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        final String[] tagSelectionArgs = new String[] {
            "GARMIN_MOBILE_DATA-" + recordId
        };

        final Uri tagUri = Uri.withAppendedPath(uri,
                Contacts.People.Extensions.CONTENT_DIRECTORY);
        final ContentResolver resolver = context.getContentResolver();
        // Only the first matching tag is used.
        final Cursor tags = resolver.query(tagUri, null, "name=?", tagSelectionArgs, null);
        String tagValue = null;
        if (tags.moveToFirst()) {
            tagValue = tags.getString(tags.getColumnIndex("value"));
        }
        tags.close();

        return ContactPlaces.parsePlace(label, address, tagValue);
    }

    /**
     * Retrieves the address type from the cursor.
     */
    public static int getAddressType(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndexOrThrow("type"));
    }

    public static long getRecordId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    }
}
