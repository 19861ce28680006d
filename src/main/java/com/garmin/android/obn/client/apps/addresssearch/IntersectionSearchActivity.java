/*
 * First step of an intersection search: the user picks a region and types one street name, and an
 * online address query returns matching places. onRestoreState reads the saved sort order and the
 * map setting, then fills the region spinner or hides it when only one region exists. createTask
 * maps the chosen region into either the country or the state slot of the request. consumeResult
 * then lists and sorts the places, forwards the query to the city/zip screen when the reply is the
 * primary kind, or shows no results. Tapping a place opens the second-street screen, and for a
 * pick request the final place is relayed back to the caller.
 */
package com.garmin.android.obn.client.apps.addresssearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.garmin.android.obn.client.settings.MapSettings;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.SortOrder;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;
import com.garmin.android.obn.client.widget.Region;
import com.garmin.android.obn.client.widget.RegionAdapter;

import java.util.Arrays;

/**
 * Creates an activity that accepts a region and the base street name to query.
 */
public class IntersectionSearchActivity extends AsyncLocationListActivity implements View.OnClickListener,
    TextWatcher, TextView.OnEditorActionListener, AdapterView.OnItemSelectedListener,
    DialogInterface.OnClickListener {
    /**
     * The sort dialog's choices in display order; the index the user taps selects directly into
     * this array.
     */
    private static final SortOrder[] sortTypes = new SortOrder[] { SortOrder.CITY,
        SortOrder.DISTANCE, SortOrder.NAME };

    /**
     * Current sort, loaded from and saved to the intersection_sort_type preference, and applied
     * after each result.
     */
    private SortOrder             sortType;
    private int regionType;
    /**
     * Derived from regionType and used to build the region list.
     */
    private int addressFormat;
    /**
     * Region whose code and address format feed every request and every screen started from here.
     * It is set at restore time and on each spinner selection.
     */
    private Region                selectedOption;
    
    private ImageButton           searchButton;
    
    private EditText              streetField;
    /**
     * Bound only when more than one region exists; otherwise it stays null.
     */
    private Spinner               regionSpinner;
    private RegionAdapter         adapter;

    public IntersectionSearchActivity() {
        super(false);
        activityHelper.setSubscriptionId(0);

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

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored value must be the name of a SortOrder constant, because Enum.valueOf throws
        // IllegalArgumentException for any other string. CITY is used when nothing is stored.
        sortType = SortOrder.valueOf(settings.getString("intersection_sort_type",
                SortOrder.CITY.name()));

        regionType = MapSettings.getMapSetting( this );
        addressFormat = MapSettings.getMapTypeValue(regionType);

        setContentView(LayoutIds.intersectionSearch);
        adapter = new RegionAdapter(this, addressFormat);
        // With two or more regions the user chooses one. The last region saved by onItemSelected
        // is preselected if the adapter still lists its code.
        if (adapter.getCount() > 1) {
            regionSpinner = (Spinner) findViewById(ViewIds.regionSpinner);
            regionSpinner.setAdapter(adapter);
            String lastSelected = MapSettings.getLastSelectedRegion(this);
            if (!TextUtils.isEmpty(lastSelected)) {
                int pos = adapter.indexOfRegionCode(lastSelected);
                if (pos != -1) {
                    regionSpinner.setSelection(pos, true);
                }
            }
            // Read straight from the spinner because the selection listener is only attached on
            // the next line.
            selectedOption = (Region)regionSpinner.getSelectedItem();
            regionSpinner.setOnItemSelectedListener(this);
        } else {
            // There is only one region available, so no need for a spinner.
            findViewById(ViewIds.regionSpinner).setVisibility(View.GONE);
            // With a single region, index 0 is the only choice.
            selectedOption = adapter.getRegion(0);
        }

        searchButton = (ImageButton) findViewById(ViewIds.searchButton);
        streetField = (EditText) findViewById(ViewIds.searchField);
        searchButton.setOnClickListener(this);
        searchButton.setEnabled(false);

        // Enable the street text and set its input listeners.
        streetField.setHint(StringIds.firstStreetHint);
        streetField.addTextChangedListener(this);
        streetField.setOnEditorActionListener(this);

        // Index 0 holds the street text and index 1 the boxed spinner position, as written by
        // getRetainedExtra.
        final Object[] textBoxValues = (Object[]) getExtraState();
        if (textBoxValues != null) {
            // Restore any existing user input.
            if (textBoxValues[0] != null) {
                streetField.setText((String) textBoxValues[0]);
            }
            if (textBoxValues[1] != null) {
                regionSpinner.setSelection(((Integer) textBoxValues[1]).intValue());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object getRetainedExtra() {
        // Retain any widget state between activity stop/restart events.
        final Object[] result = new Object[2];
        if (streetField != null) {
            result[0] = streetField.getText().toString();
        }
        if (regionSpinner != null) {
            // The position is autoboxed to an Integer, which matches the cast used on restore.
            result[1] = regionSpinner.getSelectedItemPosition();
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.intersectionSearch, menu);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (ViewIds.sortMenuItem == item.getItemId()) {
            // Dialog id 11 is the sort dialog built in onCreateDialog.
            showDialog(11);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final ListenableTask createTask(Object params) {
        // Get the search parameters from the GUI.
        String textBaseStreet = streetField.getText().toString();

        String countryCode;
        String state;
        // In primary mode the region code is sent as the country with no state. In any other mode
        // the same code is sent as the state with no country.
        if (MapSettings.isPrimaryMode(regionType)) {
            countryCode = selectedOption.getRegionCode();
            state = null;
        } else {
            countryCode = null;
            state = selectedOption.getRegionCode();
        }

        AddressSearchRequest request =
                new AddressSearchRequest(this, textBaseStreet, null, countryCode, null, state);
        CldQuery task = new CldQuery(this, request);

        return new ListenableTask(task, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void consumeResult(Object result) {
        final PlaceList list = (PlaceList) result;
        if (list.isUsable()) {
            // A reused adapter gets the new places swapped in. In either case the list is
            // re-sorted by the current sortType.
            PlaceListAdapter p = (PlaceListAdapter) getListAdapter();
            if (p != null) {
                p.setPlaces(list.getPlaces());
            } else {
                p = new PlaceListAdapter(this, locationHelper, list.getPlaces());
                setListAdapter(p);
            }
            p.sortBy(sortType); // re-sort
        } else if (list.isPrimaryKind()) {
            // Continue with the city/zip search.
            Intent intent = new Intent(this, IntersectionCityZipSearchActivity.class);

            // For a primary-kind reply, the same street and the same country-or-state split as
            // createTask go to the city/zip screen, together with the selected region's address
            // format.
            String textBaseStreet = streetField.getText().toString();
            String countryCode;
            String state;
            if (MapSettings.isPrimaryMode(regionType)) {
                countryCode = selectedOption.getRegionCode();
                state = null;
            } else {
                countryCode = null;
                state = selectedOption.getRegionCode();
            }
            intent.putExtra(ProtocolKeys.streetName1, textBaseStreet);
            intent.putExtra(ProtocolKeys.country, countryCode);
            intent.putExtra(ProtocolKeys.state, state);
            intent.putExtra("ADDRESS_FORMAT", selectedOption.getAddrFormatCode());
            startActivity(intent);
        } else {
            // The reply is neither usable nor primary, so the list stays empty and the empty view
            // reports no results.
            TextView empty = (TextView) getListView().getEmptyView();
            empty.setText(StringIds.noResults);
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case 11:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The preselected item is sortType's index in sortTypes. This activity is the click
            // listener, so taps are handled by onClick(DialogInterface, int).
            builder.setSingleChoiceItems(SortOrder.getLabels(this, sortTypes), Arrays
                    .asList(sortTypes).indexOf(sortType), this);
            builder.setTitle(StringIds.sortDialogTitle);
            dialog = builder.create();
            break;
        default:
            // Any other dialog id goes to the base activity.
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row, indexing sortTypes in the same order as the labels.
        SortOrder newType = sortTypes[which];
        // Picking the current sort again only dismisses the dialog. A new sort is saved with
        // commit, which writes synchronously, and re-sorts any list already shown.
        if (sortType != newType) {
            sortType = newType;
            SharedPreferences settings = PreferenceManager
                    .getDefaultSharedPreferences(IntersectionSearchActivity.this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("intersection_sort_type", sortType.name()); // persist
            editor.commit();
            PlaceListAdapter p = (PlaceListAdapter) getListAdapter();
            if (p != null) {
                p.sortBy(sortType);
            }
        }
        dialog.dismiss();
    }

    @Override
    protected final void onListItemClick(ListView list, View view, int location) {
        // Places are read from the adapter, so the position matches the sorted order on screen. A
        // missing adapter or an out-of-range position does nothing.
        PlaceListAdapter adapter = (PlaceListAdapter)getListAdapter();
        if (adapter != null && location < adapter.getCount()) {
            Intent addressResultsIntent = new Intent(this, IntersectionStreetTwoSearchActivity.class);

            // The tapped place and the selected region's address format go to the second-street
            // screen.
            adapter.getPlaceAt(location).putInto(addressResultsIntent);
            addressResultsIntent.putExtra("ADDRESS_FORMAT", selectedOption.getAddrFormatCode());
           
            String action = getIntent().getAction();
            // Only a pick request is started for a result, under request code 1, which
            // onActivityResult checks.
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
            // Any other outcome leaves this screen open for another search.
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
            performSearch(view.getApplicationWindowToken());
        }
    }

    /**
     * Performs the search if a street name was entered.
     * 
     * @param token see {@link android.os.IBinder}.
     */
    private void performSearch(IBinder token) {
        // The trimmed text is written back so createTask reads it clean. A blank entry becomes
        // empty text, the text watcher then disables the button, and no query starts.
        String textBaseStreet = streetField.getText().toString().trim();
        streetField.setText(textBaseStreet);
        if (!TextUtils.isEmpty(textBaseStreet)) {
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
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Remember our option choice so that we can use it as search criteria.
        selectedOption = adapter.getRegion(position);
        // The saved code lets the next onRestoreState preselect this region.
        MapSettings.setLastSelectedRegion(this, selectedOption.getRegionCode());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNothingSelected(AdapterView parent) {
        // No-op.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterTextChanged(Editable s) {
        // This check does not trim, so spaces alone enable the button; performSearch then trims
        // them away and starts no query.
        if (TextUtils.isEmpty(streetField.getText().toString())) {
            // False if we should disable the button.
            searchButton.setEnabled(false);
        } else {
            searchButton.setEnabled(true);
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
