/*
 * Runs a free-text address search and lists the matching places. The query can arrive as an
 * address extra, with line breaks turned into spaces, or be typed; the search button or the
 * keyboard's search action goes through submitSearch, which trims the text and starts a background
 * task. createTask wraps the field's text in an AddressSearchRequest sent through CldQuery, and
 * consumeResult shows the returned places or a no-results message. Picking a row opens the place
 * details list, and a place returned from there is handed back as this activity's result.
 */
package com.garmin.android.obn.client.apps.addresssearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.garmin.android.obn.client.LayoutIds;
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
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.util.List;

/**
 * Creates a list of fuzzy search results given the input text.
 * 
 */
public class FuzzyAddressSearchActivity extends AsyncLocationListActivity
        implements TextWatcher, OnClickListener, OnEditorActionListener {

    private EditText queryField;

    private ImageButton searchButton;

    /**
     * Places from the last finished search; onListItemClick indexes into it, so it must stay in
     * step with the adapter consumeResult builds.
     */
    private List results;

    /**
     * Holds the address extra with line breaks replaced by spaces, so a multi-line address fits
     * the single query field.
     */
    private String query;

    private String sourceAction;

    public FuzzyAddressSearchActivity() {

        super(false);
        setErrorCancelable(false);
        setErrorHandler(new GarminOnlineErrorDialogFactory());
    }

    @Override
    protected final void onRestoreState(Bundle savedInstanceState,
            TaskStatus status) {

        super.onRestoreState(savedInstanceState, status);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        this.query = intent.getStringExtra(ProtocolKeys.address);
        // The newline replacement is only attempted when the extra is present.
        if (query != null) {
            this.query = query.replace("\n", " ");
        }
        this.sourceAction = intent.getStringExtra(ProtocolKeys.sourceAction);
        setContentView(LayoutIds.fuzzyAddressSearch);

        queryField = (EditText) findViewById(ViewIds.queryEntry);
        queryField.setHint(StringIds.queryHint);
        queryField.addTextChangedListener(this);
        queryField.setOnEditorActionListener(this);

        searchButton = (ImageButton) findViewById(ViewIds.searchButton);
        searchButton.setOnClickListener(this);
        searchButton.setEnabled(false);

        /* Perform the query immediately */
        if (!TextUtils.isEmpty(query)) {
            // With a query supplied by the caller, cancelling closes this screen instead of
            // returning to an empty form.
            setFinishOnCancel(true);
            queryField.setText(query);
            searchButton.setEnabled(true);
        }

        // Text kept by getRetainedExtra across a configuration change replaces the intent's query.
        Object retainedExtra = getExtraState();
        if (retainedExtra != null) {
            queryField.setText((String) retainedExtra);
        }

    }

    @Override
    protected final Object getRetainedExtra() {

        return queryField.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1 && resultCode == RESULT_OK
                && Place.hasPlaceExtra(data)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected final void onListItemClick(ListView l, View v, int position) {

        // Positions past the stored results are ignored.
        if (position < results.size()) {
            Intent intent = getIntent();
            // A non-empty source action replaces the clicked place's name before the details list
            // opens.
            if (!TextUtils.isEmpty(sourceAction))
                ((Place) results.get(position)).setName(sourceAction);

            // Request code 1 here matches the check in onActivityResult.
            PlaceIntents.startDetailsList((Place[]) results
                    .toArray(new Place[results.size()]), position, this, intent
                    .getAction(), 1);
        }
    }

    public void onClick(View view) {

        if (view.equals(searchButton)) {
            submitSearch(view.getApplicationWindowToken());
        }
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch(view.getApplicationWindowToken());
            return true;
        }
        return false;
    }

    private void submitSearch(IBinder token) {

        // The trimmed text is written back so the field and the request built later by createTask
        // hold the same string.
        final String query = queryField.getText().toString().trim();
        queryField.setText(query);

        // Whitespace-only input starts no search.
        if (!TextUtils.isEmpty(query)) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(token, 0);

            // Clearing the adapter and the empty view text hides the previous results and any
            // no-results message while the new search runs.
            setListAdapter(null);
            TextView empty = (TextView) getListView().getEmptyView();
            empty.setText("");
            startTask(true);
        }
    }

    public void afterTextChanged(Editable s) {

        if (TextUtils.isEmpty(queryField.getText().toString().trim())) {
            searchButton.setEnabled(false);
        } else {
            searchButton.setEnabled(true);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected final ListenableTask createTask(Object action) {

        // Only the free-text address slot is filled; every other request part is passed as null.
        final AddressSearchRequest addressSearch = new AddressSearchRequest(
                this, null, null, queryField.getText().toString(), null, null,
                null, null);
        final CldQuery query = new CldQuery(this, addressSearch);
        return new ListenableTask(query, null);
    }

    @Override
    protected final void consumeResult(Object result) {

        PlaceList placeList = (PlaceList) result;
        // Stored even when the list is not usable, so onListItemClick's bounds check always uses
        // the latest list.
        results = placeList.getPlaces();
        if (placeList.isUsable()) {
            setListAdapter(new PlaceListAdapter(this, locationHelper,
                    (placeList.getPlaces())));
        } else {
            // With no usable places the empty view shows the no-results text cleared earlier in
            // submitSearch.
            TextView empty = (TextView) getListView().getEmptyView();
            empty.setText(StringIds.noResults);
            empty.setVisibility(View.VISIBLE);
        }
    }

}
