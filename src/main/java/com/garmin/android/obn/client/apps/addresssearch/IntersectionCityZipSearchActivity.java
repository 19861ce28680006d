/*
 * Second step of an intersection search. It takes the first street and the region codes passed in
 * by the caller, then collects up to two more text inputs. The address-format bits decide which of
 * those inputs appear, in what order, and with which hints, and the values feed an online address
 * query. onRestoreState must run first, because it binds the fields that every other method reads.
 * Typing enables the search button, and both a button click and the keyboard search action reach
 * performSearch, which trims the input and starts the task built by createTask. consumeResult
 * fills the list, and tapping a place forwards it to the second-street screen.
 */
package com.garmin.android.obn.client.apps.addresssearch;

import android.content.Context;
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
import com.garmin.android.obn.client.app.AsyncLocationListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.settings.MapSettings;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.util.List;

/**
 * Search window for an intersection, city/zip format.
 */
public class IntersectionCityZipSearchActivity extends AsyncLocationListActivity implements TextWatcher,
        View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Disabled until at least one visible field holds non-blank text; afterTextChanged keeps it in
     * step with the fields.
     */
    private ImageButton  searchButton;
    
    private EditText streetField;
    private EditText countryField;
    private String streetName;
    private String stateName;
    private String countryCode;
    /**
     * Places from the latest query. They are stored even when the list is not usable, and
     * onListItemClick indexes into this list.
     */
    private List   results;

    /**
     * Map setting read at restore time; it picks the hint wording and decides whether the country
     * field is digit-only.
     */
    private int regionType;
    /**
     * Bit flags from the caller's ADDRESS_FORMAT extra, defaulting to 1. They choose which fields
     * appear, their order and their hints, and are passed on unchanged to the next screen.
     */
    private int addressFormat;

    public IntersectionCityZipSearchActivity() {
        super(false);

        setErrorCancelable(false);
        setErrorHandler(new GarminOnlineErrorDialogFactory());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onRestoreState(Bundle savedInstanceState, TaskStatus taskState) {
        super.onRestoreState(savedInstanceState, taskState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Get the first street, the region codes and the address format.
        Intent sourceIntent = getIntent();
        streetName = sourceIntent.getStringExtra(ProtocolKeys.streetName1);
        countryCode = sourceIntent.getStringExtra(ProtocolKeys.country);
        stateName = sourceIntent.getStringExtra(ProtocolKeys.state);
        addressFormat = sourceIntent.getIntExtra("ADDRESS_FORMAT", 1);
        regionType = MapSettings.getMapSetting(this);

        setContentView(LayoutIds.intersectionCityZipSearch);

        searchButton = (ImageButton) findViewById(ViewIds.searchButton);
        searchButton.setOnClickListener(this);
        searchButton.setEnabled(false);

        // hasZip controls streetField and hasCity controls countryField below, so each flag shows
        // or hides exactly one of the two views bound just after.
        boolean hasZip = MapSettings.isFlag100Clear(addressFormat);
        boolean hasCity = MapSettings.isFlag80Clear(addressFormat);
        boolean hasInternationalCode = MapSettings.hasFlag1(addressFormat);

        // The address format decides which of the two input fields comes first.
        if (hasInternationalCode) {
            streetField = (EditText) findViewById(ViewIds.firstSearchField);
            countryField = (EditText) findViewById(ViewIds.secondSearchField);
        } else {
            countryField = (EditText) findViewById(ViewIds.firstSearchField);
            streetField = (EditText) findViewById(ViewIds.secondSearchField);
        }

        if (hasZip) {
            // Enable the street text and set its input listeners.
            int textId;
            // Example: with hasCity true and no international code, the city-aware hint is used.
            // Any format that lacks the city flag, or has the international flag, gets the plain
            // hint.
            if (!hasCity || hasInternationalCode) {
                textId = StringIds.streetFieldHint;
            } else {
                textId = StringIds.streetFieldWithCityHint;
            }
            streetField.setHint(textId);
            streetField.addTextChangedListener(this);
            streetField.setOnEditorActionListener(this);
        } else {
            // Disable the street text view
            streetField.setVisibility(View.GONE);
        }
        
        if (hasCity) {
            // Enable the country text and set its input listeners.
            int textId;
            // Combined hints are used only when both the international and zip flags are set; the
            // default-mode and region-mode branches pick from different pairs of strings.
            if (MapSettings.isDefaultMode(regionType)) {
                if (!hasInternationalCode || !hasZip) {
                    textId = StringIds.countryFieldDefaultHint;
                } else {
                    textId = StringIds.countryFieldDefaultCombinedHint;
                }
            } else {
                if (hasInternationalCode && hasZip) {
                    textId = StringIds.countryFieldRegionCombinedHint;
                } else {
                    textId = StringIds.countryFieldRegionHint;
                }
            }
            countryField.setHint(textId);
            countryField.addTextChangedListener(this);
            countryField.setOnEditorActionListener(this);
            
            // Outside region type 1 the field accepts digits only.
            if (regionType != 1) {
                // DigitsKeyListener(false, false) accepts digits with no sign or decimal point,
                // and the phone input class brings up a numeric keypad to match.
                countryField.setFilters(new InputFilter[] { new DigitsKeyListener(false,false) });
                countryField.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        } else {
            // Disable the country text view
            countryField.setVisibility(View.GONE);            
        }

        // The retained extra is the String[2] built by getRetainedExtra: index 0 is the street
        // field text and index 1 the country field text. Restoring happens after the watchers are
        // attached, so setText on a watched field also refreshes the button.
        final Object[] textBoxValues = (Object[]) getExtraState();
        if (textBoxValues != null) {
            // Restore any existing user input.
            if (textBoxValues[0] != null) {
                streetField.setText((String) textBoxValues[0]);
            }
            if (textBoxValues[1] != null) {
                countryField.setText((String) textBoxValues[1]);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object getRetainedExtra() {
        // Retain any widget state between activity stop/restart events.
        final String[] result = new String[2];
        // The fields stay null until onRestoreState binds them, so a null slot means there is
        // nothing to restore.
        if (streetField != null) {
            result[0] = streetField.getText().toString();
        }
        if (countryField != null) {
            result[1] = countryField.getText().toString();
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final ListenableTask createTask(Object params) {
        // Get the search parameters from the GUI.
        String textCity = streetField.getText().toString();
        // The street field text goes into the request as textCity and the country field text as
        // textZip, alongside the first street, country and state taken from the launching intent.
        String textZip = countryField.getText().toString();

        AddressSearchRequest request =
                new AddressSearchRequest(this, streetName, textCity, countryCode, textZip, stateName);
        CldQuery task = new CldQuery(this, request);

        return new ListenableTask(task, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void consumeResult(Object result) {
        // results is set before the usability check. An unusable list gets no adapter, and the
        // list's empty view shows the no-results text instead.
        final PlaceList list = (PlaceList) result;
        results = list.getPlaces();
        if (list.isUsable()) {
            final PlaceListAdapter adapter = new PlaceListAdapter(this, locationHelper,
                    list.getPlaces());
            setListAdapter(adapter);
        } else {
            TextView empty = (TextView) getListView().getEmptyView();
            empty.setText(StringIds.noResults);
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onListItemClick(ListView list, View view, int location) {
        // Positions at or beyond results.size() are ignored.
        if (location < results.size()) {
            Intent addressResultsIntent = new Intent(this, IntersectionStreetTwoSearchActivity.class);

            // Call the secondary intersection search activity.
            Place firstResult = (Place) results.get(location);
            // putInto writes the chosen place into the intent, and the second-street screen reads
            // it back with Place.fromIntent.
            firstResult.putInto(addressResultsIntent);

            addressResultsIntent.putExtra("ADDRESS_FORMAT", addressFormat);

            String action = getIntent().getAction();
            // Only a pick request waits for a result, under request code 1, so onActivityResult
            // can hand the chosen place back; otherwise the next screen is started on its own.
            if (action != null && action.equals(Intent.ACTION_PICK)) {
                addressResultsIntent.setAction(Intent.ACTION_PICK);
                startActivityForResult(addressResultsIntent, 1);
            } else {
                startActivity(addressResultsIntent);
            }
        }
    }

    /**
    * {@inheritDoc}
    */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass along any selected location we receive from the sub activity to the place picker
        // client.
        if (requestCode == 1) {
            // Any other outcome, such as a cancel or a result without place data, leaves this
            // screen open.
            if (resultCode == RESULT_OK && Place.hasPlaceExtra(data)) {
                // Pass result from sub activity back to the caller.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        if (view.equals(searchButton)) {
            // The application window token is what performSearch uses to hide the soft keyboard.
            performSearch(view.getApplicationWindowToken());
        }
    }

    /**
     * Checks whether either text field holds text.
     *
     * @param trim Trims the text of the text views.
     * @return True if we have valid text.
     */
    private boolean hasInput(boolean trim) {
        // Returns true when either trimmed field is non-empty. For example, street "  ab " with an
        // empty zip gives true, while two all-space fields give false.
        boolean enableButton = false;

        String streetText = streetField.getText().toString().trim();
        if (trim) {
            // Writing the trimmed text back fires afterTextChanged, which calls hasInput(false);
            // that refreshes the button without writing again, so the two calls never loop.
            streetField.setText(streetText);
        }
        String zipCode = countryField.getText().toString().trim();
        if (trim) {
            countryField.setText(zipCode);
        }

        if (!TextUtils.isEmpty(streetText) || !TextUtils.isEmpty(zipCode)) {
            enableButton = true;
        }
        return enableButton;
    }

    /**
     * Performs the search if there is any input.
     *
     * @param token see {@link android.os.IBinder}.
     */
    private void performSearch(IBinder token) {
        // Trimming happens first because createTask reads its values straight from the fields and
        // so gets the cleaned text.
        if (hasInput(true)) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, 0);
            // hide the results from any previous query
            setListAdapter(null);
            TextView empty = (TextView) getListView().getEmptyView();
            empty.setText("");
            startTask(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks the search action as consumed; other actions return false and get
        // the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(v.getApplicationWindowToken());
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Runs with trim off, so the text is never rewritten while the user is typing.
        if (hasInput(false)) {
            // True if we should enable the button.
            searchButton.setEnabled(true);
        } else {
            // False if we should disable the button.
            searchButton.setEnabled(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No-op.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // No-op.
    }
}
