/*
 * Asks for a trip name, refuses a name already stored in MyLocationsStore (ignoring case), then
 * acts on whether a trip came with the launching intent. With no trip, it creates one under that
 * name and opens EditTripActivity for it; with a trip, it renames that trip and returns it as the
 * result, which EditTripActivity reads for request code 11. The OK button is enabled only while
 * the name field holds text, and the typed text is carried across configuration changes through
 * onRetainNonConfigurationInstance.
 */
package com.garmin.android.obn.client.apps.tripplanner;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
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
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.MyLocationsStore;

/**
 * A trivial activity for packaging and setting a trip name.
 */
public class EditTripNameActivity extends GarminActivity implements
TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * The EditText for inputting the trip name
     */
    private EditText nameEdit;

    /**
     * The "OK" button
     */
    private Button saveButton;

    /**
     * The Trip object to save
     */
    private Trip trip;

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.editTripName);

        trip = Trip.fromIntent(getIntent());

        saveButton = (Button) findViewById(ViewIds.tripNameOk);
        saveButton.setOnClickListener(this);
        // OK starts disabled and afterTextChanged enables it once the field has text. The watcher
        // is attached after the prefill below, so the prefill alone leaves OK disabled, while the
        // retained text set later does update it.
        saveButton.setEnabled(false);

        nameEdit = (EditText) findViewById(ViewIds.tripNameEdit);

        // A trip still marked unnamed is not prefilled, so its current name is not offered as the
        // suggested name.
        if (trip != null && !TextUtils.isEmpty(trip.getName())
                && (trip.unnamed == false)) {
            nameEdit.setText(trip.getName());
        }

        nameEdit.setOnEditorActionListener(this);
        nameEdit.addTextChangedListener(this);

        // Text typed before a configuration change comes back here and replaces any prefilled
        // name.
        Object data = getLastNonConfigurationInstance();

        if (data != null) {
            nameEdit.setText((String) data);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return nameEdit.getText().toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View view) {
        if (view.getId() == ViewIds.tripNameOk) {
            // Check if that Trip name exists in the DB. Return if it does.
            Cursor tripsCursor = MyLocationsStore.getTrips(this);
            if (tripsCursor != null) {
                int count = tripsCursor.getCount();
                // Each stored name is compared with the typed one ignoring case, so "Home" matches
                // "home"; on a match the user is told, the cursor is closed, and nothing is
                // created or returned.
                tripsCursor.moveToFirst();
                int indexOfName = tripsCursor
                        .getColumnIndex("name");

                for (int i = 0; i < count; i++) {
                    String tripNameInDb = tripsCursor.getString(indexOfName);

                    // Compare for match to current Activity name (ignoring
                    // case).
                    if (tripNameInDb.compareToIgnoreCase(nameEdit.getText()
                            .toString()) == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                this);
                        builder.setMessage(StringIds.tripNameExists);
                        builder.setPositiveButton(
                                StringIds.ok, null);
                        builder.create();
                        builder.show();
                        tripsCursor.close();
                        return;
                    }

                    tripsCursor.moveToNext();
                }

                tripsCursor.close();
            }

            // Without an incoming trip, a new one is created under the typed name and opened for
            // editing with request code 0.
            if (trip == null) {
                trip = new Trip(nameEdit.getText().toString());
                Intent i = new Intent(this, EditTripActivity.class);
                trip.putIntoIntent(i);
                startActivityForResult(i, 0);
            } else {
                trip.setName(nameEdit.getText().toString());
                Intent intent = new Intent();
                trip.putIntoIntent(intent);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(final int request, final int result,
            final Intent data) {
        // Whatever EditTripActivity returns, the trip is dropped, so the next OK creates a new
        // trip rather than renaming the one already opened.
        trip = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onEditorAction(final TextView v, final int actionId,
            final KeyEvent event) {
        // Done or the enter key (IME_NULL) hides the keyboard and clears focus; returning true
        // consumes every editor action.
        if ((actionId == EditorInfo.IME_ACTION_DONE)
                || (actionId == EditorInfo.IME_NULL)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            nameEdit.clearFocus();
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
        // Not used
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        // Not used
    }

    /**
     * Disables the "Okay" button if the name text is blank. Enables otherwise.
     */
    @Override
    public void afterTextChanged(final Editable s) {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }
}
