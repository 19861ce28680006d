/*
 * Lets the user replace the address of a contact place. The place from the launching intent must
 * carry a contact URI, a row id and an address type, or the activity finishes at once.
 * onRestoreState then opens the address search as a picker with request code 13, and
 * onActivityResult gives the picked place the original name and asks whether to save it.
 * createTask saves that place to the contact. consumeResult either shows the error dialog or
 * returns the saved place, stamped with the contact values, as an OK result.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.apps.addresssearch.AddressSearchActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceContact;
import com.garmin.android.obn.client.util.ListenableTask;

/**
 * Activity for changing the address of a contact place. The user picks a new address, which is then saved to the
 * contact.
 * 
 */
public class ChangeAddressActivity extends AbstractAsyncTaskActivity {
  private long contactId;
  private String placeName;
  private Uri contactUri;
  private int addressType;
  Place place;

  public ChangeAddressActivity() {
    super(false);

    activityHelper.setSubscriptionId(0);
  }

  // Async Activity

  @Override
  protected void onRestoreState(Bundle extras, TaskStatus taskStatus) {
    super.onRestoreState(extras, taskStatus);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    place = Place.fromIntent(getIntent());
    // A launch without a place has nothing to change, so the activity ends.
    if (place == null) {
      finish();
      return;
    }
    placeName = place.getName();

    // Validate that the place carries the contact values needed for saving.
    if (!(PlaceContact.hasContactUri(place) && place.getExtras()
        .containsKey("place.contact.rowid") && place.getExtras().containsKey("place.contact.address_type"))) {
      finish();
      return;
    }

    contactUri = PlaceContact.getContactUri(place);
    Bundle rowIdExtras = place.getExtras();
    // The check above makes sure these keys are present; -1 is only a fallback for a place without
    // extras.
    contactId = rowIdExtras != null ? rowIdExtras.getLong("place.contact.rowid") : -1L;
    Bundle typeExtras = place.getExtras();
    addressType = typeExtras != null ? typeExtras.getInt("place.contact.address_type") : -1;

    Intent addressSearchIntent = new Intent(this, AddressSearchActivity.class);
    addressSearchIntent.setAction(Intent.ACTION_PICK);
    // Runs each time onRestoreState runs, and the picked address comes back in onActivityResult
    // under request code 13.
    startActivityForResult(addressSearchIntent, 13);
  }

  // Utilities

  @Override
  protected final ListenableTask createTask(Object extra) {
    // Saves the current place, which is the address picked in onActivityResult, for the contact
    // record given by contactUri, contactId and addressType.
    return ContactPlaces.createPlaceSaveTask(this, contactUri, contactId, addressType, place);
  }

  @Override
  protected final void consumeResult(Object result) {
    Place places = (Place) result;
    // A null result means the save failed. Dialog 31 reports it, and its button finishes the
    // activity.
    if (places == null) {
      showDialog(31);
    } else {
      // The returned place gets the raw contact URI, the address type and the row id, so the
      // caller can tell which contact address it is.
      Uri rawContactUrl = ContactPlaces.lookupRawContactUri(this, contactUri);

      PlaceContact.setContactUri(places, rawContactUrl);
      PlaceContact.setContactAddressType(places, addressType);
      PlaceContact.setContactRowId(places, contactId);

      Intent intent = new Intent();
      places.putInto(intent);

      setResult(Activity.RESULT_OK, intent);
      finish();
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;

    switch (id) {
      case 31:

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringIds.errorDialogTitle);
        builder.setMessage(StringIds.saveAddressError);
        builder.setPositiveButton(StringIds.errorDialogButton, new FinishOnClickListener(this));

        dialog = builder.create();
        break;
      default:
        dialog = super.onCreateDialog(id);
    }
    return dialog;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Anything other than an OK result with data, including a cancelled address search, ends the
    // activity.
    boolean isValidResult = resultCode == Activity.RESULT_OK && data != null;
    if (isValidResult) {
      switch (requestCode) {
        case 13:
          place = Place.fromIntent(data);
          // The picked address keeps the contact place's original name instead of the address
          // text.
          place.setName(placeName);
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage(StringIds.saveAddressQuestion);
          builder.setPositiveButton(StringIds.saveAddressPositive, new ChangeAddressDismissListener(this));
          builder.setNegativeButton(StringIds.saveAddressNegative, new ChangeAddressSaveListener(this));
          builder.show();
          break;
        default:
          finish();
          break;
      }
    } else {
      finish();
    }

  }
}
