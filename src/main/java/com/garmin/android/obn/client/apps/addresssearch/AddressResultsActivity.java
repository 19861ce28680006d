/*
 * Shows the places matching an address search whose fields arrive as intent extras. The list comes
 * from a background task: createTask builds the request from those fields, and consumeResult fills
 * or updates the list from the result. If the result is unusable but of the primary kind, the
 * search moves on to the city and postal code screen. A sort dialog changes the order; the choice
 * is saved in shared preferences and read back in onRestoreState. The details screen or the
 * city/zip screen returns through onActivityResult, which may pass a chosen place back to the
 * caller.
 */
package com.garmin.android.obn.client.apps.addresssearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AsyncLocationListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.SortOrder;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.util.Arrays;
import java.util.List;

/**
 * An activity that is started up whenever an address search is performed. It
 * displays a list of matching addresses.
 */
public class AddressResultsActivity
		extends AsyncLocationListActivity
		implements DialogInterface.OnClickListener {

    /*
     * The sort type for ordering matches.
     */
    private SortOrder sortType;

    /*
     * The sort options.
     */
    private static final SortOrder[] sortOptions = new SortOrder[]{
        SortOrder.RELEVANCE,
        SortOrder.DISTANCE,
        SortOrder.CITY
    };

	// Search fields passed through the intent
	private String stateName;
	/**
	 * Each search field keeps the value read in onRestoreState. It is sent back out under the same
	 * extra key when the search continues on the city and postal code screen.
	 */
	private String cityName;
	private String countryCode;
	private String streetName;
	private String postalCode;
	private String houseNumber;
	private String searchQuery;
	
	public AddressResultsActivity() {
		super(true);
		this.setErrorCancelable(true);
		this.setErrorHandler(new GarminOnlineErrorDialogFactory());
	}

	@Override
	protected final void onRestoreState(Bundle savedInstanceState, TaskStatus taskStatus) {
		super.onRestoreState(savedInstanceState, taskStatus);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Retrieve and validate the sort type -- use relevance as an initial default.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored value is an enum name written by onClick, so a name from an earlier choice is
		// read back here; relevance applies only when nothing is saved yet.
		this.sortType = SortOrder.valueOf(prefs.getString("address_sort_type", SortOrder.RELEVANCE.name()));
		// Get the data from the intent extras.
		Intent rIntent = this.getIntent();
		
		this.setContentView(LayoutIds.addressResults);
		
		// Every key read here is written back in consumeResult. On the city/zip screen, the values
		// under the city and zip keys prefill its two edit fields.
		this.countryCode = rIntent.getStringExtra(ProtocolKeys.address);
		this.stateName = rIntent.getStringExtra(ProtocolKeys.number);
		this.cityName = rIntent.getStringExtra(ProtocolKeys.street);
		this.streetName = rIntent.getStringExtra(ProtocolKeys.city);
		this.postalCode = rIntent.getStringExtra(ProtocolKeys.state);
		this.houseNumber = rIntent.getStringExtra(ProtocolKeys.zip);
		this.searchQuery = rIntent.getStringExtra(ProtocolKeys.country);
		
	}

	
	@Override
	protected final ListenableTask createTask(Object argument) {
		// The request takes the fields in the order they were read, so all seven values from the
		// launching intent go to the search.
		AddressSearchRequest request = new AddressSearchRequest(this, stateName, cityName,
				countryCode, streetName, postalCode, houseNumber, searchQuery);
		CldQuery query = new CldQuery(this, request);
		return new ListenableTask(query,null);
	}
	

	@Override
	protected final void consumeResult(Object result) {
   	    PlaceList placeList = (PlaceList)result;
    	PlaceListAdapter adapter = (PlaceListAdapter)this.getListAdapter();

		// A usable result reuses the existing adapter when there is one, so a repeated task
		// refreshes the rows in place instead of replacing the adapter.
		if (placeList.isUsable()) {
           	if (adapter != null) {
              	adapter.setPlaces(placeList.getPlaces());
           	} else {
              	adapter = new PlaceListAdapter(this, locationHelper, placeList.getPlaces());
              	this.setListAdapter(adapter);
           	}
           	// Sorting runs after every new set of places, so fresh results follow the currently
           	// chosen order.
           	adapter.sortBy(this.sortType);
        } else {
			if (placeList.isPrimaryKind()) {
				// Continue the search on the city and postal code screen,
				// passing down the current search fields.
				Intent intent = new Intent(AddressResultsActivity.this, AddressCityZipSearchActivity.class);
				// Forwarding the action keeps the same purpose for the details screens opened from
				// the city/zip screen.
				intent.setAction(this.getIntent().getAction());
				intent.putExtra(ProtocolKeys.address, countryCode);
				intent.putExtra(ProtocolKeys.number, stateName);
				intent.putExtra(ProtocolKeys.street, cityName);
				intent.putExtra(ProtocolKeys.city, streetName);
				intent.putExtra(ProtocolKeys.state, postalCode);
				intent.putExtra(ProtocolKeys.zip, houseNumber);
				intent.putExtra(ProtocolKeys.country, searchQuery);
                // The address format defaults to 1 when absent. The city/zip screen uses its flags
                // to pick which of its two fields are shown and in what order.
                int addressFormat=this.getIntent().getIntExtra("ADDRESS_FORMAT",1);
				intent.putExtra("ADDRESS_FORMAT",addressFormat);
				// Request code 2 lets onActivityResult close this screen when the city/zip screen
				// ends without a result.
				this.startActivityForResult(intent, 2);
			} else {
        	    if (adapter != null) {
        	        // Clearing the places removes rows from an earlier search before the
        	        // no-results text is shown.
        	        adapter.setPlaces((List)null);
        	    }
				TextView textView = (TextView)this.getListView().getEmptyView();
				textView.setText(StringIds.noResultsFound);
				textView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		this.getMenuInflater().inflate(MenuIds.addressResultsOptions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int id = item.getItemId();
		if (ViewIds.sortMenuItem == id) {
            // Dialog 11 is the sort chooser built in onCreateDialog.
            this.showDialog(11);
		} else {
			handled = super.onOptionsItemSelected(item);
		}
        return handled;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case 11:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// The checked row is the position of the current sort type in sortOptions. If the
				// saved type is not one of the three, indexOf gives -1 and no row is checked.
				builder.setSingleChoiceItems(SortOrder.getLabels(this, sortOptions), Arrays.asList(sortOptions).indexOf(this.sortType), this);
				builder.setTitle(StringIds.sortByTitle);
				dialog = builder.create();
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	/*
	 * Implements DialogInterface.OnClickListener.
	 */
	public void onClick(DialogInterface dialog, int which) {
        // Check if the sort type has changed.
        SortOrder newType = sortOptions[which];
        // Choosing the type already in use skips saving and re-sorting, but the dialog is still
        // dismissed below.
        if (this.sortType != newType) {
            this.sortType = newType;
            // Save this new setting.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            // For example, choosing row 1 saves "DISTANCE", so the next onRestoreState starts with
            // distance order.
            editor.putString("address_sort_type", this.sortType.name());
            editor.commit();
            // Sort the list content.
            PlaceListAdapter adapter = (PlaceListAdapter)this.getListAdapter();
			if (adapter != null) {
				adapter.sortBy(this.sortType);
			}
        }
        dialog.dismiss();
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
	protected final void onListItemClick(ListView l, View v, int position) {
    	Intent rIntent = this.getIntent();
    	PlaceListAdapter adapter = (PlaceListAdapter)this.getListAdapter();
		// The array is taken from the adapter, so the clicked position indexes the places in their
		// current sorted order.
		Place[] places = (Place[])adapter.getPlaces().toArray(new Place[0]);
		PlaceIntents.startDetailsList(places, position, this, rIntent.getAction(), 1);	
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request that returns OK with a place is passed straight on to this activity's
        // caller.
        if (resultCode == RESULT_OK && Place.hasPlaceExtra(data)) {
            // Return the place to the caller.
			setResult(RESULT_OK, data);
			this.finish();
        }
        // Leaving the city/zip screen without a result also closes this one.
        if(resultCode != RESULT_OK && requestCode == 2) {
        	this.finish();
        }
    }
}
