/*
 * Lets the user choose or clear the Home place and shows the current one. A place can come from
 * address search, recents or contacts, each opened as a pick with request code 1 and handled in
 * onActivityResult. It can also come from a current-location lookup run as a NearestPlaceLookup
 * task, whose result arrives in consumeResult. Both paths save the place as Home and show its
 * name; if the activity was opened with the first_set extra, they then start navigation to it and
 * finish. The clear-Home confirmation is tracked in the static dialogShowing flag, so it is shown
 * again when a new instance restores its state.
 */
package com.garmin.android.obn.client.apps.mylocations;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.apps.addresssearch.AddressSearchActivity;
import com.garmin.android.obn.client.apps.contacts.ContactsActivity;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.io.IOException;

/**
 * An activity for setting up and editing the user Home location.
 */
public class SetHomeLocationActivity extends AbstractAsyncTaskActivity implements DialogInterface.OnClickListener, View.OnClickListener {

	/**
	 * HomeActivity sets this to true when no usable Home is stored.
	 */
	static final String EXTRA_FIRST_SET = "first_set";

	/**
	 * Static, so it outlives one activity instance. onRestoreState reopens the dialog while it is
	 * true, and the dialog's button handler resets it.
	 */
	public static boolean dialogShowing = false;

	private boolean firstSet;

	private TextView homeAddressView;

	public SetHomeLocationActivity() {
		super(false);
		// Errors from the lookup task are reported through dialogs built by
		// GarminOnlineErrorDialogFactory.
		setErrorHandler(new GarminOnlineErrorDialogFactory());
	}

	@Override
	protected final void onRestoreState(Bundle savedState, TaskStatus task) {

		// The title feature is requested before setContentView below, which window features
		// require.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onRestoreState(savedState, task);

		Intent i = getIntent();
		// A missing extra reads as false, meaning an ordinary edit with no navigation after
		// saving.
		firstSet = i.getBooleanExtra(EXTRA_FIRST_SET, false);

		setContentView(LayoutIds.set_home_location);

		findViewById(ViewIds.address_search_button).setOnClickListener(this);
		findViewById(ViewIds.current_location_button).setOnClickListener(this);
		findViewById(ViewIds.recently_found_button).setOnClickListener(this);
		findViewById(ViewIds.contacts_button).setOnClickListener(this);

		homeAddressView = (TextView) findViewById(ViewIds.home_address_text);

		//set address text view if there is an existing home address
		Cursor c = MyLocationsStore.getHomePlace(this);
		if (c.getCount() > 0) {
			c.moveToFirst();
			int placeCol = c.getColumnIndex("place");
			Place place = null;
			try {
				// A blob that fails to decode leaves the address views as laid out, without
				// showing a Home.
				place = Place.fromBytes(c.getBlob(placeCol));
			} catch (IOException e) { }
			if (place != null) {
				showHomeAddress(place.getDisplayName(this));
			}
		}
		c.close();

		// Reopens the confirmation that was open when the previous instance went away.
		if (dialogShowing)
			showClearHomeDialog();
	}

	@Override
    public boolean onCreateOptionsMenu (Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.set_home_location, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	boolean retVal = false;

        //if no home location is set, then don't show the menu
        Cursor c = MyLocationsStore.getHomePlace(this);
        // Returning false hides the options menu, so Clear Home is offered only while a Home row
        // exists.
        if (c.getCount() <= 0) {
            c.close();
        } else {
        	c.close();
        	retVal = super.onPrepareOptionsMenu(menu);
    	}

        return retVal;
    }

    @Override
	public boolean onMenuItemSelected(int featureId, MenuItem menu) {
		if (menu.getItemId() == ViewIds.clear_home_item) {
			showClearHomeDialog();
        }
    	// The base handler still runs after the dialog is opened.
    	return super.onMenuItemSelected(featureId, menu);
	}

	/**
	 * Build the Home location clearing confirmation dialog and show it.
	 */
	private void showClearHomeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringIds.clear_home_title);
		builder.setPositiveButton(StringIds.clear_home_confirm, this);
		// Not cancelable, so dialogShowing is reset only through the two buttons.
		builder.setCancelable(false);
		builder.setNegativeButton(StringIds.cancel, this);
		builder.show();
		dialogShowing = true;
	}

	@Override
	protected final ListenableTask createTask(Object arg) {
		// The task looks up the place nearest the current position; the arg value is not used.
		NearestPlaceLookup task = new NearestPlaceLookup(this);
		return new ListenableTask(task, null);
	}

	@Override
	protected final void consumeResult(Object data) {
		Place place = (Place) data;
		// A null result means no current address, reported by a short toast, and the stored Home
		// is left unchanged.
		if (place != null) {
			MyLocationsStore.saveHomePlace(this, place);
			showHomeAddress(place.getDisplayName(this));

			//when home is set for the first time, start navigating there and leave
			if (firstSet) {
				PlaceIntents.startNavigation(this, place);
				finish();
			}
		} else {
			Toast t = Toast.makeText(getApplicationContext(), StringIds.current_address_unavailable, Toast.LENGTH_SHORT);
			t.show();
		}
	}

	/**
	 * Shows the given home address.
	 *
	 * @param address the address
	 */
	private void showHomeAddress (String address) {
		// The label may have been made invisible by clearing Home, so it is shown again here.
		findViewById(ViewIds.home_address_label).setVisibility(View.VISIBLE);
		homeAddressView.setText(address);
		homeAddressView.setVisibility(View.VISIBLE);
	}

    //button listener
	public void onClick(View v) {

    	Intent intent;

    	if (v.getId() == ViewIds.address_search_button) {
    		intent = new Intent(this, AddressSearchActivity.class);
			intent.setAction(Intent.ACTION_PICK);
			// Address search, recents and contacts are all opened with ACTION_PICK and request
			// code 1; a picked place returns through onActivityResult.
			startActivityForResult(intent, 1);
    	} else if (v.getId() == ViewIds.current_location_button) {
			//lookup the current address
			startTask(true);
    	} else if (v.getId() == ViewIds.recently_found_button) {
    		intent = new Intent(this, RecentlyFoundActivity.class);
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent, 1);
    	} else if (v.getId() == ViewIds.contacts_button) {
    		intent = new Intent(this, ContactsActivity.class);
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent, 1);
    	}
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// 1 is the pick-location request code
    	if (requestCode == 1) {
    		if (resultCode == RESULT_OK) {
    			// Cancelled picks and results with no place leave Home unchanged.
    			if (Place.hasPlaceExtra(data)) {
    				Place place = Place.fromIntent(data);
    				MyLocationsStore.saveHomePlace(this, place);
					showHomeAddress(place.getDisplayName(this));

					// when home is set for the first time,
					// start navigating there and leave
					if (firstSet) {
						PlaceIntents.startNavigation(this, place);
						finish();
					}
    			}
    		}
    	}
    }

	/**
	 * Handles the buttons of the clear home dialog.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// BUTTON1 is the positive Clear button. The Home row is removed through
		// MyLocationsStore.clearFavorites, and the shown address is emptied.
		if (which == DialogInterface.BUTTON1) {
			MyLocationsStore.clearFavorites(this);
			homeAddressView.setText("");
			// INVISIBLE keeps the label's space in the layout, unlike GONE.
			findViewById(ViewIds.home_address_label).setVisibility(View.INVISIBLE);
		}
		dialog.dismiss();
		// Reset for both buttons, so a later restore does not reopen the dialog.
		dialogShowing = false;
	}
}
