/*
 * Lists the addresses of one contact, given as the launching intent's data URI, and lets the user
 * open one. Tapping a row records that row's address type and record id and hands the row to
 * ContactPlaces.openSelectedContact. A search result under request code 13 becomes the place to
 * save after a confirmation dialog, and createTask saves it with those values. On success,
 * consumeResult opens the details screen with request code 1, and a place picked there is returned
 * to this activity's caller. A LocationRelay follows the activity's pause, resume and destroy
 * calls and is shared with the list adapter.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.location.placedata.PlaceContact;
import com.garmin.android.obn.client.util.ListenableTask;

/**
 * List the addresses for the currently selected contact. This activity is started by the contacts activity when a
 * contact has more than one address.
 * 
 */
public class ContactAddressTypeActivity extends AbstractAsyncTaskActivity implements AdapterView.OnItemClickListener {
  private Uri contactUri;
  private String contactName;
  private int addressType;
  private ContactAddressCursorAdapter adapter;
  private ListView listView;
  private Cursor cursor;
  Place place;
  private LocationRelay locationTracker;
  private int selectedIndex;
  private long contactId;

  public ContactAddressTypeActivity() {
    super(false);
  }

  @Override
  protected void onRestoreState(Bundle extras, TaskStatus taskStatus) {
    super.onRestoreState(extras, taskStatus);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(LayoutIds.contactAddressType);

    locationTracker = new LocationRelay(this);
    // The intent data gives the contact; after a restart, the retained state below overrides it.
    contactUri = getIntent().getData();
    contactName = ContactPlaces.getContactName(this, contactUri);
    setTitle(contactName);

    listView = (ListView) this.findViewById(android.R.id.list);
    // Stays -1 until a row is tapped or the retained state restores it.
    contactId = -1;

    // Retained array from getRetainedExtra. Indexes 0 to 5 must stay in the same order as that
    // array.
    Object[] state = (Object[]) getExtraState();
    if (state != null) {
      contactUri = (Uri) state[0];
      addressType = (Integer) state[1];
      place = (Place) state[2];
      contactId = (Long) state[3];
      contactName = (String) state[4];
      selectedIndex = (Integer) state[5];
    }
    // Queried after restoring state, so the list shows the addresses of the retained contact.
    cursor = ContactPlaces.queryAddressCursor(this, contactUri);

    adapter = new ContactAddressCursorAdapter(this, locationTracker, cursor, contactName, contactUri);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Location updates are paused while the activity is not in front, and they are released for
    // good on destroy.
    locationTracker.pause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    locationTracker.resume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    locationTracker.release();
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;

    switch (id) {
      case 31:
        dialog = ContactPlaces.createErrorDialog(this);
        break;
      default:
        dialog = super.onCreateDialog(id);
    }
    return dialog;
  }

  // Utilities

  @Override
  protected final ListenableTask createTask(Object extra) {
    // Uses the address type and record id of the last tapped row together with the place set from
    // the address search.
    return ContactPlaces.createPlaceSaveTask(this, contactUri, contactId, addressType, place);
  }

  @Override
  protected final void consumeResult(Object result) {
    Place places = (Place) result;
    if (places == null) {
      // Null means the save failed; dialog 31 is ContactPlaces' error dialog.
      showDialog(31);
    } else {
      PlaceContact.setContactUri(places, ContactPlaces.lookupRawContactUri(this, contactUri));
      PlaceContact.setContactAddressType(places, addressType);
      PlaceContact.setContactRowId(places, contactId);

      PlaceIntents.startDetails(places, this, getIntent().getAction(), 1);
    }
  }

  @Override
  protected final Object getRetainedExtra() {
    // The order here fixes the indexes read back in onRestoreState.
    return new Object[] { contactUri, addressType, place, contactId, contactName, selectedIndex };
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // The adapter's rows follow this cursor, so the clicked position is the cursor row to read.
    cursor.moveToPosition(position);
    addressType = ContactPlaces.readAddressType(cursor);
    contactId = ContactPlaces.readRecordId(cursor);

    ContactPlaces.openSelectedContact(this, contactUri, contactName, cursor);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results that are not OK or carry no data are ignored, and the list stays open.
    boolean isValidResult = resultCode == Activity.RESULT_OK && data != null;
    if (isValidResult) {
      switch (requestCode) {
        case 1:
          // Only a result carrying a place ends the activity; otherwise the list stays open.
          if (Place.hasPlaceExtra(data)) {
            // a place was picked from the details list, return it to the caller
            setResult(Activity.RESULT_OK, data);
            finish();
          }
          break;
        case 13:
          place = Place.fromIntent(data);
          // The place to save is named after the contact.
          place.setName(contactName);
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage(StringIds.saveAddressQuestion);
          builder.setPositiveButton(StringIds.saveAddressPositive, new ContactAddressTypeDismissListener(this));
          builder.setNegativeButton(StringIds.saveAddressNegative, new ContactAddressTypeLocationListener(this));
          builder.show();
          break;
        default:
          break;
      }
    }
  }

}
