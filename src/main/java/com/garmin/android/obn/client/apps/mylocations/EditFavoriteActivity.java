/*
 * Lets the user name a place, save it as a favorite, and return it to the caller. onCreate reads
 * the Place from the launching intent and looks up its favorite id, where -1 means no stored
 * favorite. The Save button is enabled only while the name field is non-empty, which
 * afterTextChanged keeps track of. onClick writes the typed name into the place, updates or adds
 * the favorite, and finishes with RESULT_OK. The typed name survives configuration changes through
 * onRetainNonConfigurationInstance.
 */
package com.garmin.android.obn.client.apps.mylocations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;

public class EditFavoriteActivity extends GarminActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

	private Place place;
	private long id;
	private EditText nameText;
	private Button saveButton;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.edit_favorite);

		place = Place.fromIntent(this.getIntent());
		id = MyLocationsStore.getFavoriteId(this, place);

		saveButton = (Button) findViewById(ViewIds.save_button);
		saveButton.setOnClickListener(this);
		// Starts disabled so a place with no name cannot be saved until text is present.
		saveButton.setEnabled(false);

		nameText = (EditText) findViewById(ViewIds.name_edit);
		// The text watcher is added only after this, so a prefilled name enables Save here.
		// The retained text restored below does pass through the watcher.
		if (!TextUtils.isEmpty(place.getName())) {
			nameText.setText(place.getName());
			saveButton.setEnabled(true);
		}
		nameText.setOnEditorActionListener(this);
		nameText.addTextChangedListener(this);

		Object retainObj = getLastNonConfigurationInstance();
		if (retainObj != null) {
			nameText.setText((String) retainObj);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The current text is handed to the next instance and restored at the end of onCreate
		// after a configuration change.
		return nameText.getText().toString();
	}

	public void onClick(View v) {
		if (v.getId() == ViewIds.save_button) {
			// hide the soft keyboard if it's showing
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nameText.getWindowToken(), 0);

			// The name is copied into the place before storing, so both the store and the result
			// intent carry it.
			place.setName(nameText.getText().toString());

			if (id != -1) {
				// update existing favorite
				MyLocationsStore.updateFavorite(this, id, place);
			} else {
				// add favorite
				MyLocationsStore.addFavorite(this, place);
			}

			Intent intent = new Intent();
			// The result intent carries the place with its new name.
			place.putInto(intent);
			this.setResult(RESULT_OK, intent);
			//close the activity
			this.finish();
		}
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// IME_NULL is what the Enter key reports, so both Enter and the Done action close the
		// keyboard.
		if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {

			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nameText.getWindowToken(), 0);
			nameText.clearFocus();
		}

		// Returning true marks every editor action as consumed, including ones not handled above.
		return true;
	}

	public void afterTextChanged(Editable s) {
		// disable Save button if text field is empty
		if (TextUtils.isEmpty(nameText.getText().toString())) {
			saveButton.setEnabled(false);
		} else {
			saveButton.setEnabled(true);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
