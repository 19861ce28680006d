/*
 * Drives picking a contact and then showing or creating a place for its address. onResume launches
 * the contact picker while no contact is chosen, and the picker's result under request code 11
 * branches on how many addresses the contact has. An address search result under request code 12
 * or 13 is confirmed in a dialog and then saved by the task from createTask. That task inserts a
 * new address when contactId is -1 and otherwise uses ContactPlaces.createPlaceSaveTask.
 * consumeResult opens the details screen for the saved place, and a place picked there is returned
 * to the caller.
 */
package com.garmin.android.obn.client.apps.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.StyleIds;
import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.location.placedata.PlaceContact;
import com.garmin.android.obn.client.util.ListenableTask;

/**
 * Contacts activity. The user picks a contact and the place for its address is shown in the details activity. A
 * contact without an address can be given one.
 * 
 */
public class ContactsActivity extends AbstractAsyncTaskActivity {
  private Uri contactUri;
  private String contactName;
  int addressType;
  private Cursor cursor;
  Place place;
  private long contactId;

  public ContactsActivity() {
    super(false);

    activityHelper.setSubscriptionId(0);
  }

  @Override
  protected void onRestoreState(Bundle extras, TaskStatus taskStatus) {
    super.onRestoreState(extras, taskStatus);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // -1 marks that there is no existing address record, and createTask then stores the address as
    // a new one.
    contactId = -1;
    Object[] state = (Object[]) getExtraState();
    // Indexes must match the array built in getRetainedExtra.
    if (state != null) {
      contactUri = (Uri) state[0];
      addressType = (Integer) state[1];
      place = (Place) state[2];
      contactId = (Long) state[3];
      contactName = (String) state[4];
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Reopens the picker on every resume until a contact is chosen; once contactUri is set,
    // resuming does nothing here.
    if (contactUri == null) {
      ContactPlaces.startContactPicker(this);
    }
  }

  @Override
  protected final Object getRetainedExtra() {
    return new Object[] { contactUri, addressType, place, contactId, contactName };
  }

  // Utilities

  @Override
  protected final ListenableTask createTask(Object extra) {
    final ListenableTask task;

    // contactId is -1 when the chosen contact had no addresses. Platform level 4 and below use
    // ContactPlaceSaveTask with the contact URI; later levels look up the raw contact id and use
    // PostalAddressSaver.
    if (contactId == -1) {
      Uri selected = contactUri;
      int addrType = addressType;
      Place dest = place;

      int sdk = Build.VERSION.SDK_INT;

      if (sdk <= 4) {
        ContactPlaceSaveTask contactTask = new ContactPlaceSaveTask(this, selected, addrType, dest);
        task = new ListenableTask(contactTask, null);
      } else {
        int rawContactId = ContactIntents.lookupRawContactId(this, selected);
        PostalAddressSaver contactTask = new PostalAddressSaver(this, rawContactId, addrType, dest);
        task = new ListenableTask(contactTask, null);
      }
    } else {
      task = ContactPlaces.createPlaceSaveTask(this, contactUri, contactId, addressType, place);
    }

    return task;
  }

  @Override
  protected final void consumeResult(Object result) {
    Place places = (Place) result;
    // Null means the save failed, and dismissing dialog 31 finishes the activity.
    if (places == null) {
      showDialog(31);
    } else {
      Uri rawContactUrl = ContactPlaces.lookupRawContactUri(this, contactUri);

      PlaceContact.setContactAddressType(places, addressType);
      PlaceContact.setContactRowId(places, contactId);
      PlaceContact.setContactUri(places, rawContactUrl);

      // The details screen's result comes back under request code 1.
      PlaceIntents.startDetails(places, this, getIntent().getAction(), 1);
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;
    switch (id) {
      case 31:
        dialog = ContactPlaces.createErrorDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface d) {
            finish();
          }
        });
        break;
      case 22: {
        // Dialog 22 asks for the type of a new address. The labels and the types array are
        // parallel, so row 0 maps to TYPE_HOME, row 1 to TYPE_WORK and row 2 to TYPE_OTHER.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView title = new TextView(this);
        ViewGroup.LayoutParams layParam = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(layParam);
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextAppearance(this, StyleIds.dialogTitle);
        title.setTextColor(Color.WHITE);
        title.setText(StringIds.addressTypeDialogTitle);
        builder.setCustomTitle(title);

        String[] addressTypes = new String[] { getString(StringIds.addressTypeHome),
          getString(StringIds.addressTypeWork), getString(StringIds.addressTypeOther) };

        final int[] types = new int[] { android.provider.ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME, android.provider.ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK,
          android.provider.ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER };

        builder.setItems(addressTypes, new ContactsAddressTypeSelectListener(this, types));
        // Cancelling the type chooser is handled by ContactsCancelListener.
        builder.setOnCancelListener(new ContactsCancelListener(this));
        dialog = builder.create();
        break;
      }
      default:
        dialog = super.onCreateDialog(id);
    }
    return dialog;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean isValidResult = resultCode == Activity.RESULT_OK && data != null;
    if (isValidResult) {
      switch (requestCode) {
        case 1:
          if (Place.hasPlaceExtra(data)) {
            // a place was picked from the details list, return it to the caller
            setResult(Activity.RESULT_OK, data);
            finish();
            return; // done, don't handle the result code normally
          }
          // Without a place, the OK result drops to the code after the switch, which finishes the
          // activity.
          break;
        // A contact was picked: a single address is used directly, no address asks for an address type,
        // otherwise the user chooses among the contact's addresses.
        case 11:
          contactUri = data.getData();
          contactName = ContactPlaces.getContactName(this, contactUri);
          cursor = ContactPlaces.queryAddressCursor(this, contactUri);
          // For example, 0 addresses shows dialog 22 with contactId set to -1, 1 address is opened
          // directly from its cursor row, and 2 or more open ContactAddressTypeActivity.
          int addressTypeCursorCount = cursor.getCount();
          if (addressTypeCursorCount == 0) {
            showDialog(22);
            contactId = -1;
            return;
          }
          if (addressTypeCursorCount == 1) {
            cursor.moveToFirst();
            addressType = ContactPlaces.readAddressType(cursor);
            contactId = ContactPlaces.readRecordId(cursor);

            ContactPlaces.openSelectedContact(this, contactUri, contactName, cursor);
            return;
          }

          Intent intent = new Intent();
          intent.setClass(this, ContactAddressTypeActivity.class);
          intent.setData(contactUri);

          Intent origin = this.getIntent();
          String origionAction = origin.getAction();
          // If this activity was launched to pick, the address list picks too, and its place comes
          // back under request code 1. Otherwise request code 22 is used, and its results reach
          // the code after the switch.
          if (origionAction != null && origionAction.equals(Intent.ACTION_PICK)) {
            intent.setAction(Intent.ACTION_PICK);
            this.startActivityForResult(intent, 1);
          } else {
            this.startActivityForResult(intent, 22);
          }

          return;
        // Result from the address search
        case 12:
        case 13:
          // Both search request codes get the same handling: the place is named after the contact
          // and the user confirms before it is saved.
          place = Place.fromIntent(data);
          place.setName(contactName);
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage(StringIds.saveAddressQuestion);
          builder.setPositiveButton(StringIds.saveAddressPositive, new ContactsDismissListener(this));
          builder.setNegativeButton(StringIds.saveAddressNegative, new ContactsLocationListener(this));
          builder.show();
          return;
        default:
          break;
      }

    }
    // Reached by results that are not OK or lack data, and by OK results that no case returned
    // from. A cancelled contact picker ends the activity. Any other cancelled request, such as
    // backing out of the address list under request code 22, reopens the picker. Every other
    // result code finishes the activity.
    if (resultCode == Activity.RESULT_CANCELED) {
      if (requestCode == 11) {
        // Activity is done
        finish();
      } else {
        ContactPlaces.startContactPicker(this);
      }
    } else {
      finish();
    }
  }

}
