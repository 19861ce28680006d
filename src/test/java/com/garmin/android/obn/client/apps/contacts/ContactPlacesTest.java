package com.garmin.android.obn.client.apps.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.net.Uri;
import android.widget.ListView;

import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.app.AsyncListActivity;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.apps.addresssearch.FuzzyAddressSearchActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.location.placedata.PlaceContact;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Places from a contact's postal addresses, and changing one of them. */
@RunWith(RobolectricTestRunner.class)
public class ContactPlacesTest {
    @Rule
    public Online online = new Online();
    static final List<ContentValues> ROWS = new ArrayList<ContentValues>();
    static final Uri CONTACT = Uri.parse("content://com.android.contacts/contacts/7");

    /** The contacts provider: contact 7 and its data rows, in memory. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues row : ROWS) {
                if (uri.getPathSegments().size() == 2 || args == null || args[0].equals(row.getAsString("mimetype"))) {
                    Object[] out = new Object[projection.length];
                    for (int i = 0; i < out.length; i++) {
                        out[i] = row.get(projection[i]);
                    }
                    c.addRow(out);
                }
            }
            return c;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            ROWS.get(Integer.parseInt(uri.getLastPathSegment())).putAll(values);
            return 1;
        }
    }

    private static void row(String mimetype, String data1, String street, String tag) {
        ContentValues v = new ContentValues();
        v.put("_id", ROWS.size());
        v.put("raw_contact_id", 70);
        v.put("mimetype", mimetype);
        v.put("data1", data1);
        v.put("data2", 1);
        v.put("data4", street);
        v.put("data8", "KS");
        v.put("data15", tag);
        ROWS.add(v);
    }

    @Before
    public void setUp() {
        ROWS.clear();
        row("vnd.android.cursor.item/name", "Ann Smith", null, null);
        String saved = "210 Main St\nOlathe";
        row("vnd.android.cursor.item/postal-address_v2", saved, "210 Main St", saved.hashCode() + ",100,200");
        row("vnd.android.cursor.item/postal-address_v2", "1200 Main St", "1200 Main St", null);
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    @Test
    public void contactAddressesAreListedAndOneIsChosen() {
        Activity list = Robolectric.buildActivity(ContactAddressTypeActivity.class, new Intent().setData(CONTACT)).setup().get();
        ListView view = (ListView) list.findViewById(android.R.id.list);
        assertEquals(2, view.getAdapter().getCount());
        shadowOf(view).performItemClick(0);
        Place place = Place.fromIntent(shadowOf(list).getNextStartedActivity());
        assertEquals("Ann Smith", place.getName());
        assertEquals(200, place.getLongitude());
        shadowOf(view).performItemClick(1);
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(".apps.addresssearch.AddressSearchActivity", search.getComponent().getShortClassName());
        assertEquals("1200 Main St", search.getStringExtra("address"));
    }

    @Test
    public void addressWithoutStateIsFoundFromItsLines() throws Exception {
        row("vnd.android.cursor.item/postal-address_v2", "1500 Park St\nOlathe, KS", "1500 Park St", null);
        ROWS.get(3).putNull("data8");
        Activity list = Robolectric.buildActivity(ContactAddressTypeActivity.class, new Intent().setData(CONTACT)).setup().get();
        shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(2);
        AsyncListActivity fuzzy = Robolectric.buildActivity(FuzzyAddressSearchActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        Online.await(fuzzy);
        assertEquals("1500 Park St", ((Place) fuzzy.getListAdapter().getItem(0)).getName());
    }

    @Test
    public void changedAddressIsSavedToTheContact() throws Exception {
        Place old = new Place(PlaceType.CONTACT, 1, 2);
        old.setName("Ann Smith");
        PlaceContact.setContactUri(old, CONTACT);
        PlaceContact.setContactRowId(old, 2);
        PlaceContact.setContactAddressType(old, 1);
        Intent in = new Intent();
        old.putInto(in);
        AbstractAsyncTaskActivity screen = Robolectric.buildActivity(ChangeAddressActivity.class, in).setup().get();
        Intent search = shadowOf(screen).getNextStartedActivity();

        Place picked = new Place(PlaceType.ADDRESS, 300, 400);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1300 Main St");
        PlaceAddressAndPhone.setAddress(picked, address);
        Intent result = new Intent();
        picked.putInto(result);
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, result);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Online.await(screen);
        assertTrue(screen.isFinishing());
        String saved = ROWS.get(2).getAsString("data1");
        assertTrue(saved, saved.contains("1300 Main St"));
        assertTrue(ContactPlaces.parsePlace("Ann Smith", saved, ROWS.get(2).getAsString("data15")) != null);
    }
}
