package com.garmin.android.obn.client.apps.addresssearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.settings.MapSettings;
import com.garmin.android.obn.client.app.AsyncLocationListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.util.List;

/**
 * Displays city and postal code edit fields and lists the places found by
 * searching with them.
 */
public class AddressCityZipSearchActivity
		extends AsyncLocationListActivity
		implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {


	/**
	 * Set on every result and read by onListItemClick to build the details list.
	 */
	private List places;
	private EditText cityEdit;
	private EditText zipEdit;
	private ImageButton searchButton;
	
	// Search fields passed through the intent
	private String stateName;
	private String cityName;
	private String countryCode;
	private String streetName;
	private String postalCode;
	private int addressFormat;

	private int addressFormatMode;

	public AddressCityZipSearchActivity() {
		super(false);
		this.setErrorCancelable(false);
		this.setErrorHandler(new GarminOnlineErrorDialogFactory());
	}

	@Override
	protected final void onRestoreState(Bundle savedInstanceState, TaskStatus taskStatus) {
		super.onRestoreState(savedInstanceState, taskStatus);

		// Must come before setContentView; Android throws if a window feature is requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Get the data from the intent extras.
		Intent rIntent = this.getIntent();
		this.stateName = rIntent.getStringExtra(ProtocolKeys.number);
		this.cityName = rIntent.getStringExtra(ProtocolKeys.street);
		this.countryCode = rIntent.getStringExtra(ProtocolKeys.address);
		this.streetName = rIntent.getStringExtra(ProtocolKeys.state);
		this.postalCode = rIntent.getStringExtra(ProtocolKeys.country);
		// Defaults to 1 when the caller sends no format.
		this.addressFormat = rIntent.getIntExtra("ADDRESS_FORMAT",1);

		addressFormatMode = MapSettings.getMapSetting(this);

		addressFormat = rIntent.getIntExtra("ADDRESS_FORMAT",1);

		setContentView(LayoutIds.addressCityZipSearch);

		// The search button starts disabled.
		searchButton = (ImageButton) this.findViewById(ViewIds.searchButton);
		searchButton.setOnClickListener(this);
		// Restored text set at the end of this method fires afterTextChanged, which re-enables the
		// button when either field has text.
		searchButton.setEnabled(false);

		// See what should be shown or hidden on this screen
		boolean showCity = MapSettings.isFlag100Clear(addressFormat);
		boolean showZip = MapSettings.isFlag80Clear(addressFormat);
		boolean flag1Set = MapSettings.hasFlag1(addressFormat);

		// Determine the order of the two items
		if (flag1Set == true) {
			cityEdit  = (EditText)this.findViewById(ViewIds.firstField);
			zipEdit  = (EditText)this.findViewById(ViewIds.secondField);
		} else {
			zipEdit  = (EditText)this.findViewById(ViewIds.firstField);
			cityEdit  = (EditText)this.findViewById(ViewIds.secondField);
		}

		// First handle the city edit field
		if (showCity == true) {
			int strHint = StringIds.cityHint;
			// The "after zip" hint is used only when the postal code is shown and placed before
			// the city.
			if ((showZip == false) || (flag1Set == true)) {
				strHint = StringIds.cityHint;
			} else {
				strHint = StringIds.cityHintAfterZip;
			}

			cityEdit.setHint(strHint);
			cityEdit.addTextChangedListener(this);
			cityEdit.setOnEditorActionListener(this);
		} else {
			cityEdit.setVisibility(View.GONE);
		}

		// Now handle the Postal Code edit field
		if (showZip == true) {
			int strHint = StringIds.zipHintDefaultMode;
			// The postal code hint depends on the map mode and on whether a visible city field
			// comes before it.
			if (MapSettings.isDefaultMode(addressFormatMode) == true) {
				if ((flag1Set == true) && (showCity == true)) {
					strHint = StringIds.zipHintDefaultModeAfterCity;
				} else {
					strHint = StringIds.zipHintDefaultMode;
				}
			} else {
				if ((flag1Set == true) && (showCity == true)) {
					strHint = StringIds.zipHintAfterCity;
				} else {
					strHint = StringIds.zipHint;
				}
			}
			zipEdit.setHint(strHint);

			zipEdit.addTextChangedListener(this);
			zipEdit.setOnEditorActionListener(this);
            // In every mode other than 1, the postal code accepts only unsigned whole digits and
            // shows the phone keypad.
            if(addressFormatMode != 1) {
    			zipEdit.setFilters(new InputFilter[]{
    			new DigitsKeyListener(false, false)});
                zipEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            }
                
		} else {
			zipEdit.setVisibility(View.GONE);
		}

		// Prefill the city and zip from the intent, now that the fields are looked up and watched.
		String cityInit = rIntent.getStringExtra(ProtocolKeys.city);
		if (this.cityEdit != null && !TextUtils.isEmpty(cityInit)) {
			this.cityEdit.setText(cityInit);
		}

		String zipInit = rIntent.getStringExtra(ProtocolKeys.zip);
		if (this.zipEdit != null && !TextUtils.isEmpty(zipInit)) {
			this.zipEdit.setText(zipInit);
		}

		// If the activity is being restored, get the state and apply it
		// before returning the control to the UI.
		Object[] extraState = (Object[])this.getExtraState();

		// Indexes follow getRetainedExtra: 0 is city, 1 is postal code. An entry is null when its
		// field was null at save time.
		if (null != extraState) {
			if (extraState[0] != null) {
				this.cityEdit.setText((String)extraState[0]);
			}
			if (extraState[1] != null) {
				this.zipEdit.setText((String)extraState[1]);
			}
		}
	}



	@Override
	protected final Object getRetainedExtra() {
		// Index order must match the restore in onRestoreState: 0 city, 1 postal code.
		String[] extraState = new String[2];
		if (this.cityEdit != null) {
			extraState[0] = this.cityEdit.getText().toString();
		}
		if (this.zipEdit != null) {
			extraState[1] = this.zipEdit.getText().toString();
		}
		return extraState;
	}

	
	@Override
	protected final ListenableTask createTask(Object argument) {
		// Field text is read when the task is created; hideKeyboardAndSearch trims both fields
		// first.
		AddressSearchRequest request = new AddressSearchRequest(this, stateName, cityName, countryCode,
				cityEdit.getText().toString(), streetName, zipEdit.getText().toString(), postalCode);
		CldQuery query = new CldQuery(this, request);
		return new ListenableTask(query,null);
	}
	

	@Override
	protected final void consumeResult(Object result) {
		PlaceList placeList = (PlaceList)result;

		// Get the places.
		this.places = placeList.getPlaces();
		// places is assigned even for an unusable result, so a later click is checked against this
		// list's size.
		if (placeList.isUsable()) {
			setListAdapter(new PlaceListAdapter(this, locationHelper, placeList.getPlaces()));
		} else {
			TextView textView = (TextView)this.getListView().getEmptyView();
			textView.setText(StringIds.noResultsFound);
			textView.setVisibility(View.VISIBLE);
		}
	}




	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onListItemClick(ListView l, View v, int position) {
		if (position < this.places.size()) {
			// Display a result.
			Intent rIntent = this.getIntent();
			Place[] places =  (Place[])this.places.toArray(new Place[0]);
			// Request code 1 is the one onActivityResult forwards back to the caller.
			PlaceIntents.startDetailsList(places, position, this, rIntent.getAction(), 1);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Return the place to the caller.
			if (resultCode == RESULT_OK && Place.hasPlaceExtra(data)) {
				setResult(RESULT_OK, data);
				this.finish();
			}
			break;
		default:
			break;
		}
	}





	/*
	 * Implements View.OnClickListener.
	 */
	public void onClick(View v) {
		if (v.equals(this.searchButton)) {
			this.hideKeyboardAndSearch(v.getApplicationWindowToken());
		}
	}


	/*
	 * Implements TextView.OnEditorActionListener.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the search action is consumed; returning false for others lets the default editor
		// handling run.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			this.hideKeyboardAndSearch(v.getApplicationWindowToken());
			handled = true;
		}
		return handled;
	}

	/**
	 * If either field has text, trims the fields, hides the virtual keyboard
	 * using the specified token, clears the current list and runs a new
	 * search task.
	 *
	 * @param token The token with which the input method is associated.
	 */
	private void hideKeyboardAndSearch(IBinder token) {
		// Nothing runs when both fields are blank after trimming. Writing the trimmed text back
		// fires afterTextChanged again.
		if (this.hasInput(true)) {
			((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, 0);
			// Clear all content from the list prior to the query being made.
			this.setListAdapter(null);
			((TextView)this.getListView().getEmptyView()).setText("");
			this.startTask(true);
		}
	}

	/*
	 * Enables the search button only while either field has text.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// false keeps the text untouched here; setting text inside afterTextChanged would re-enter
		// this watcher.
		if (this.hasInput(false)) {
			this.searchButton.setEnabled(true);
		} else {
			this.searchButton.setEnabled(false);
		}
	}
	
	/*
	 * Implements TextWatcher.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {}
	
	/*
	 * Implements TextWatcher.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	/*
	 * Returns whether the city or zip field has text, writing the trimmed
	 * text back into the fields if requested.
	 */
	private boolean hasInput(boolean trim) {
		String city = this.cityEdit.getText().toString().trim();
		if (trim) {
			this.cityEdit.setText(city);
		}
		String zipCode = this.zipEdit.getText().toString().trim();
		if (trim) {
			this.zipEdit.setText(zipCode);
		}
		// True when at least one trimmed field has text; e.g. "  " and "" gives false.
		return !(TextUtils.isEmpty(city) && TextUtils.isEmpty(zipCode));
	}
}
