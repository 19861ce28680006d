/*
 * Entry points for contact addresses that hide the split between the legacy Contacts provider (API
 * level 4 and below) and ContactsContract. Each public method checks Build.VERSION.SDK_INT and
 * delegates either to ContactPlaceLookup and ContactPlaceSaveTask or to ContactIntents and
 * PostalAddressSaver. A place is stored with an address as a tag of hash, latitude and longitude.
 * encodePlaceTag writes that tag and parsePlace reads it back, accepting it only while the hash
 * still matches the address text. Selecting an address either opens details for the decoded place,
 * annotated with the contact URI, row id and address type, or starts an address search when no
 * valid tag exists.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.apps.addresssearch.AddressSearchActivity;
import com.garmin.android.obn.client.apps.addresssearch.FuzzyAddressSearchActivity;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.location.placedata.PlaceContact;
import com.garmin.android.obn.client.util.ListenableTask;

import java.util.Locale;

public final class ContactPlaces {
    /**
     * The legacy path saves against the given URI directly. The newer path first resolves a raw
     * contact id from the URI, then passes both ids to PostalAddressSaver.
     */
    public static ListenableTask createPlaceSaveTask(Context context, Uri uri, long rawContactId,
            int addressType, Place place) {
        if (Build.VERSION.SDK_INT <= 4) {
            return new ListenableTask(new ContactPlaceSaveTask(context, uri, rawContactId,
                    addressType, place), null);
        } else {
            int contactId = ContactIntents.lookupRawContactId(context, uri);
            return new ListenableTask(new PostalAddressSaver(context, contactId, rawContactId,
                    addressType, place), null);
        }
    }

    /**
     * Returns a managed cursor over the contact's postal addresses. The legacy branch filters
     * contact_methods by the postal kind; the newer branch filters the contact's data rows by the
     * StructuredPostal MIME type. The column sets differ, so code reading this cursor must branch
     * on the same SDK check.
     */
    public static Cursor queryAddressCursor(Activity activity, Uri uri) {
        Cursor cursor = null;
        if (Build.VERSION.SDK_INT <= 4) {
            // Contact the database to create list of database addresses
            final String[] addressProjection = new String[] {
                    "_id", "kind", "data", "aux_data", "label", "type"
            };
            final String selection = "kind=?";
            final String[] selectionArgs = new String[] {
                String.valueOf(Contacts.KIND_POSTAL)
            };
            cursor = activity.managedQuery(Uri.withAppendedPath(uri, "contact_methods"),
                    addressProjection, selection, selectionArgs, null);
            activity.startManagingCursor(cursor);
        } else {
            // The lookup URI is resolved first so the data directory path is built on the current
            // contact URI.
            Uri fullUri = lookupRawContactUri(activity, uri);
            String[] projection = new String[] {
                    ContactsContract.Data._ID,
                    StructuredPostal.FORMATTED_ADDRESS,
                    StructuredPostal.STREET,
                    StructuredPostal.REGION,
                    StructuredPostal.CITY,
                    StructuredPostal.POSTCODE,
                    StructuredPostal.COUNTRY,
                    StructuredPostal.LABEL,
                    StructuredPostal.TYPE,
                    StructuredPostal.DATA15 // Garmin encoded data
            };

            String selection = ContactsContract.Data.MIMETYPE + "=?";
            String dataType = StructuredPostal.CONTENT_ITEM_TYPE;
            String[] selectionArgs = new String[] {
                dataType
            };

            cursor = activity.managedQuery(Uri.withAppendedPath(fullUri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                    projection, selection, selectionArgs, null);
            activity.startManagingCursor(cursor);
        }
        return cursor;
    }

    /**
     * On API level 4 and below the URI is returned unchanged.
     */
    public static Uri lookupRawContactUri(Context context, Uri contactUri) {
        if (Build.VERSION.SDK_INT > 4) {
            return android.provider.ContactsContract.Contacts.lookupContact(context
                    .getContentResolver(), contactUri);
        } else {
            return contactUri;
        }
    }

    /**
     * Both branches use ACTION_PICK with the same request code; only the content URI differs
     * between the providers.
     */
    public static void startContactPicker(Activity activity) {
        if (Build.VERSION.SDK_INT <= 4) {
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setData(Contacts.People.CONTENT_URI);
            activity.startActivityForResult(i, 11);
        } else {
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setData(android.provider.ContactsContract.Contacts.CONTENT_URI);
            activity.startActivityForResult(i, 11);
        }
    }

    /**
     * Reads the selected address row from a cursor built by queryAddressCursor, and the title
     * becomes the place name when the tag parses. With a valid tag, the place is annotated with
     * the contact URI, row id and address type and shown in the details screen. Otherwise the
     * address is sent to a search activity for a result.
     */
    public static void openSelectedContact(Activity activity, Uri contactUri, String title, Cursor c) {
        if (Build.VERSION.SDK_INT <= 4) {
            // Extract address and parse the place from the cursor
            final String address = c.getString(c.getColumnIndexOrThrow("data"));
            final Place savedPlace = ContactPlaceLookup.findPlaceForContact(activity, c, contactUri, address,
                    title);

            // If place wasn't present, use fuzzy address search to find a
            // suitable location
            if (savedPlace == null) {
                final Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setClass(activity, FuzzyAddressSearchActivity.class);
                intent.putExtra(ProtocolKeys.address, address);
                activity.startActivityForResult(intent, 13);
            } else {
                Uri rawContactUri = lookupRawContactUri(activity, contactUri);
                long recordId = ContactPlaceLookup.getRecordId(c);
                int addressType = ContactPlaceLookup.getAddressType(c);
                PlaceContact.setContactUri(savedPlace, rawContactUri);
                PlaceContact.setContactAddressType(savedPlace, addressType);
                PlaceContact.setContactRowId(savedPlace, recordId);

                // Open place details
                PlaceIntents.startDetails(savedPlace, activity, activity.getIntent().getAction(), 1);
            }
        } else {
            // Extract address and parse the place from the cursor
            final String address = c.getString(c.getColumnIndexOrThrow("data1"));
            final String street = c.getString(c.getColumnIndexOrThrow("data4"));
            final String city = c.getString(c.getColumnIndexOrThrow("data7"));
            final String state = c.getString(c.getColumnIndexOrThrow("data8"));
            final String country = c.getString(c.getColumnIndexOrThrow("data10"));
            final String zip = c.getString(c.getColumnIndexOrThrow("data9"));

            final Place savedPlace = ContactPlaces.parsePlace(title, address,
                    c.getString(c.getColumnIndexOrThrow("data15")));

            // If place wasn't present, use fuzzy address search to find a
            // suitable location
            if (savedPlace == null) {
                // Same rule as ContactIntents.buildPlaceIntent: a street plus a region or country
                // goes to the structured search, and anything else goes to the fuzzy search on the
                // formatted address.
                if (!TextUtils.isEmpty(street)
                        && (!TextUtils.isEmpty(state) || !TextUtils.isEmpty(country))) {
                    final Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setClass(activity, AddressSearchActivity.class);
                    intent.putExtra(ProtocolKeys.address, street);
                    intent.putExtra(ProtocolKeys.city, city);
                    intent.putExtra(ProtocolKeys.state, state);
                    intent.putExtra(ProtocolKeys.country, country);
                    intent.putExtra(ProtocolKeys.zip, zip);
                    activity.startActivityForResult(intent, 13);
                } else {
                    final Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setClass(activity, FuzzyAddressSearchActivity.class);
                    intent.putExtra(ProtocolKeys.address, address);
                    activity.startActivityForResult(intent, 13);
                }
            } else {
                Uri rawContactUri = lookupRawContactUri(activity, contactUri);
                long recordId = ContactIntents.readRecordId(c);
                int addressType = ContactIntents.readAddressType(c);
                PlaceContact.setContactUri(savedPlace, rawContactUri);
                PlaceContact.setContactAddressType(savedPlace, addressType);
                PlaceContact.setContactRowId(savedPlace, recordId);

                // Open place details
                PlaceIntents.startDetails(savedPlace, activity, activity.getIntent().getAction(), 1);
            }
        }

    }

    /**
     * Returns the contact's name, or "(Unknown)" when the query yields no rows. The newer branch
     * reads the display name from the first StructuredName data row.
     */
    public static String getContactName(Context context, Uri contactUri) {
        if (Build.VERSION.SDK_INT <= 4) {
            String[] projection = new String[] {
                Contacts.PeopleColumns.NAME
            };
            Cursor checkCursor = context.getContentResolver().query(contactUri, projection, null, null, null);
            checkCursor.moveToFirst();
            String contactName;
            int count = checkCursor.getCount();
            if (count == 0) {
                contactName = "(Unknown)";
                checkCursor.close();
            } else {
                contactName = checkCursor.getString(checkCursor
                        .getColumnIndex(Contacts.People.NAME));
                checkCursor.close();
            }
            return contactName;
        } else {
            Uri fullUri = lookupRawContactUri(context, contactUri);
            String contactLookupSelection = ContactsContract.Data.MIMETYPE + "=?";
            String contactLookupStructuredName = StructuredName.CONTENT_ITEM_TYPE;
            String[] contactLookupSelectionArgs = new String[] {
                contactLookupStructuredName
            };
            Cursor checkCursor = context.getContentResolver().query(
                    Uri.withAppendedPath(fullUri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                    new String[] {
                            StructuredName.DISPLAY_NAME, ContactsContract.Data.RAW_CONTACT_ID
                    }, contactLookupSelection, contactLookupSelectionArgs, null);
            checkCursor.moveToFirst();

            String contactName;
            int count = checkCursor.getCount();
            if (count == 0) {
                contactName = "(Unknown)";
                checkCursor.close();
            } else {
                contactName = checkCursor.getString(checkCursor
                        .getColumnIndexOrThrow(StructuredName.DISPLAY_NAME));
                checkCursor.close();
            }
            return contactName;

        }
    }

    /**
     * Picks the type column matching the provider that queryAddressCursor used under the same SDK
     * check.
     */
    public static int readAddressType(Cursor c) {
        if (Build.VERSION.SDK_INT <= 4) {
            return ContactPlaceLookup.getAddressType(c);
        } else {
            return ContactIntents.readAddressType(c);
        }
    }

    /**
     * Picks the row id column matching the provider that queryAddressCursor used under the same
     * SDK check.
     */
    public static long readRecordId(Cursor c) {
        if (Build.VERSION.SDK_INT <= 4) {
            return ContactPlaceLookup.getRecordId(c);
        } else {
            return ContactIntents.readRecordId(c);
        }
    }

    /**
     * Parses a place from a contact address and its encoded tag value.
     */
    static Place parsePlace(String label, String address, String tagValue) {
        // Must have GARMIN_MOBILE_DATA tag
        if (label == null || TextUtils.isEmpty(address) || TextUtils.isEmpty(tagValue)) {
            // A null label, an empty address or an empty tag yields no place. An empty label is
            // still accepted.
            return null;
        }

        // Parse tag value
        final String[] tokens = tagValue.split(",");
        // The tag holds hash, latitude and longitude. For address "A" (hashCode 65), the tag
        // "65,10,20" yields a contact place at latitude 10, longitude 20, while "66,10,20" is
        // rejected.
        int addrHash = 0;
        int latitude = 0;
        int longitude = 0;
        try {
            addrHash = Integer.parseInt(tokens[0]);
        } catch (NumberFormatException e) {
            return null;
        }

        // Reject if address hash does not match
        if (addrHash != address.hashCode()) {
            // The hash ties the tag to the exact address text, so any change to the address
            // invalidates the stored place.
            return null;
        }

        try {
            // Non-numeric coordinates return null.
            latitude = Integer.parseInt(tokens[1]);
            longitude = Integer.parseInt(tokens[2]);
        } catch (NumberFormatException e) {
            return null;
        }

        // Create place and set display name
        final Place place = new Place(PlaceType.CONTACT, latitude, longitude);
        // The label is set first and replaced below only when it is empty.
        place.setName(label);

        // Also build address with the street field
        final Address addr = new Address(Locale.getDefault());
        // Each address line becomes one Address line, in order. With an empty label, the first
        // line also names the place, so "1 Main St\nSpringfield" is named "1 Main St".
        final String[] addressLines = address.split("\n");
        if (label.length() <= 0) {
            place.setName(addressLines[0]);
        }
        for (int i = 0; i < addressLines.length; i++) {
            addr.setAddressLine(i, addressLines[i]);
        }
        PlaceAddressAndPhone.setAddress(place, addr);
        return place;
    }

    /**
     * Encodes a place into a contact tag value: address hash, latitude and longitude.
     */
    static String encodePlaceTag(Context ctx, Place place) {
        // No place, or a place without an address, yields null. The hash uses the display name,
        // the same text ContactPlaceSaveTask stores as the address.
        if (place == null || !PlaceAddressAndPhone.hasAddress(place)) {
            return null;
        }

        // Encode tag value
        final String address = place.getDisplayName(ctx);
        // Fields are joined with commas in the order parsePlace reads them: hash, latitude,
        // longitude.
        return (address != null) ? (address.hashCode() + "," + place.getLatitude() + "," + place
                .getLongitude()) : null;
    }

    /**
     * Used to construct an error dialog.
     */
    static Dialog createErrorDialog(Context ctx) {
        // The single OK button only closes the dialog.
        final AlertDialog.Builder b = new AlertDialog.Builder(ctx);
        b.setTitle(StringIds.contactErrorTitle);
        b.setMessage(StringIds.contactErrorMessage);
        b.setPositiveButton(StringIds.ok, new ContactsDismissButtonListener());
        return b.create();
    }
}
