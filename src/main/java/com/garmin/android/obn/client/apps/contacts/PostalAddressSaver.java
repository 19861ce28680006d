package com.garmin.android.obn.client.apps.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.location.Address;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;

import java.util.concurrent.Callable;

/**
 * Saves a place as a postal address of a contact through ContactsContract (API 5 and up). The
 * position is kept in the row's DATA15 column, in the tag form ContactPlaces.parsePlace reads.
 */
final class PostalAddressSaver implements Callable {
    /**
     * Application context.
     */
    private Context context;

    /**
     * Raw contact the address belongs to.
     */
    private int rawContactId;

    /**
     * Data row to update, or -1 to add a new address row.
     */
    private long rowId;

    /**
     * Contact address type (StructuredPostal.TYPE_*).
     */
    private int addressType;

    /**
     * Place to save.
     */
    private Place place;

    public PostalAddressSaver(Context ctx, int rawContactId, int addressType, Place place) {
        this(ctx, rawContactId, -1L, addressType, place);
    }

    public PostalAddressSaver(Context ctx, int rawContactId, long rowId, int addressType,
            Place place) {
        this.context = ctx.getApplicationContext(); // minimize leakage
        this.rawContactId = rawContactId;
        this.rowId = rowId;
        this.addressType = addressType;
        this.place = place;
    }

    /**
     * Writes the address row. Returns the place on success, or null when the display name is
     * empty, in which case nothing is written.
     */
    @Override
    public Object call() {
        final String address = place.getDisplayName(context);
        if (TextUtils.isEmpty(address)) {
            return null;
        }

        final ContentValues values = new ContentValues();
        // The formatted address is the display name, the text encodePlaceTag hashes, so the tag
        // validates when it is read back.
        values.put(StructuredPostal.FORMATTED_ADDRESS, address);
        values.put(StructuredPostal.TYPE, addressType);
        values.put(StructuredPostal.DATA15, ContactPlaces.encodePlaceTag(context, place));
        if (PlaceAddressAndPhone.hasAddress(place)) {
            final Address addr = PlaceAddressAndPhone.getAddress(place);
            values.put(StructuredPostal.STREET, addr.getThoroughfare());
            values.put(StructuredPostal.CITY, addr.getLocality());
            values.put(StructuredPostal.REGION, addr.getAdminArea());
            values.put(StructuredPostal.POSTCODE, addr.getPostalCode());
            values.put(StructuredPostal.COUNTRY, addr.getCountryName());
        }

        final ContentResolver resolver = context.getContentResolver();
        if (rowId != -1) {
            resolver.update(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, rowId),
                    values, null, null);
        } else {
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        }
        return place;
    }
}
