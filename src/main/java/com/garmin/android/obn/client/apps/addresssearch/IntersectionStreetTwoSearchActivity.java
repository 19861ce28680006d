/*
 * Last step of an intersection search. Given the first street's place from the launching intent,
 * the user types a second street and an intersection query returns matching places. onRestoreState
 * reads firstPlace, which createTask needs, and binds the field. The click and keyboard paths both
 * go through performSearch, which trims the text before starting the task. consumeResult lists the
 * places, and tapping one opens a details list over all results; a place picked there is handed
 * back to this activity's caller.
 */
package com.garmin.android.obn.client.apps.addresssearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.util.List;

/**
 * Create a search screen for an intersection request, with second street.
 */
public class IntersectionStreetTwoSearchActivity extends AsyncLocationListActivity implements
        TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Enabled only while the field holds text, as tracked by afterTextChanged.
     */
    private ImageButton searchButton;
    private EditText streetField;

    /**
     * The Place indicates the location for the first street in the
     * intersection search operation.
     */
    private Place firstPlace;
    
    /**
     * Places from the latest query; onListItemClick hands the whole list to the details screen.
     */
    private List   results;

    public IntersectionStreetTwoSearchActivity() {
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

        // Obtain the place of the first intersection street; the search request
        // needs it.
        final Intent sourceIntent = getIntent();
        
        // The intent carries the place written by putInto on the previous screen.
        firstPlace = Place.fromIntent(sourceIntent);

        setContentView(LayoutIds.intersectionStreetTwoSearch);

        searchButton = (ImageButton) findViewById(ViewIds.searchButton);
        streetField = (EditText) findViewById(ViewIds.searchField);
        searchButton.setOnClickListener(this);
        searchButton.setEnabled(false);

        // Enable the street text and set its input listeners.
        streetField.setHint(StringIds.secondStreetHint);
        streetField.addTextChangedListener(this);
        streetField.setOnEditorActionListener(this);

        // The retained extra is the plain String returned by getRetainedExtra.
        final Object streetName = getExtraState();
        if (streetName != null) {
            // Restore any existing user input.
            streetField.setText((String) streetName);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object getRetainedExtra() {
        // Retain any widget state between activity stop/restart events.
        String streetText = streetField.getText().toString();
        // Returned as it stands, including any surrounding spaces, since only performSearch trims.
        return streetText;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final ListenableTask createTask(Object params) {
        // The second street text has already been trimmed by performSearch, and firstPlace is
        // passed along with it.
        IntersectionSearchRequest request =
                new IntersectionSearchRequest(this, streetField.getText()
                        .toString(), firstPlace);
        CldQuery task = new CldQuery(this, request);

        return new ListenableTask(task, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void consumeResult(Object result) {
        final PlaceList list = (PlaceList) result;
        // Set before the usability check, so it always holds the places of the last reply.
        results = list.getPlaces();
        if (list.isUsable()) {
            PlaceListAdapter adapter = new PlaceListAdapter(this, locationHelper,
                    results);
            setListAdapter(adapter);
        } else {
            TextView empty = (TextView) getListView().getEmptyView();
            empty.setText(StringIds.noResults);
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onListItemClick(ListView list, View view, int location) {
        // All results go over as an array, together with the tapped position, this screen's intent
        // action and request code 1, which onActivityResult checks when a place comes back.
        Place []places = (Place[])results.toArray(new Place[0]);
        PlaceIntents.startDetailsList(places, location,
                this, getIntent().getAction(), 1);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass along any selected location we receive from the sub activity to the place picker
        // client.
        if (requestCode == 1) {
            // Only a successful result carrying place data closes this screen; otherwise it stays
            // open.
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
        // The trimmed text is written back, which fires afterTextChanged. An all-space entry
        // therefore clears the field, disables the button and starts no query.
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
    public void afterTextChanged(Editable s) {
        // This check does not trim, so spaces alone enable the button until a search trims them
        // away.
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
