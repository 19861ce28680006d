/*
 * Runs a text or voice place search and shows the results grouped by section. Typed, spoken or
 * passed-in text lands in searchField. startSearch trims that text, hides the keyboard, clears the
 * old list and starts the task that createTask builds from the field. consumeResult then wraps the
 * returned category lists in a UnifiedSearchAdapter. Tapping a place opens its details under
 * request code 1, and a place sent back from that screen is passed on as this activity's result.
 * The field text and the adapter's expanded-section flags survive recreation through
 * getRetainedExtra and getExtraState.
 */
package com.garmin.android.obn.client.apps.unifiedsearch;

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
import android.widget.TextView.OnEditorActionListener;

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

import java.util.Iterator;
import java.util.List;

public class UnifiedSearchActivity extends AsyncLocationListActivity implements TextWatcher, View.OnClickListener, OnEditorActionListener {

    private EditText searchField;
    private ImageButton searchButton;

    private UnifiedSearchAdapter adapter;
    private Place contextPlace;
    /**
     * Bit mask of expanded sections (1 POI, 2 cities, 4 addresses), restored from retained state
     * and handed to each new adapter in consumeResult.
     */
    private int    sectionFlags; 

    public UnifiedSearchActivity() {
        super(false);
        activityHelper.setSubscriptionId(0);
        setErrorCancelable(false);
        setErrorHandler(new GarminOnlineErrorDialogFactory());
    }

    @Override
    protected final void onRestoreState(Bundle savedInstanceState, TaskStatus savedTaskStatus) {
        super.onRestoreState(savedInstanceState, savedTaskStatus);

        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();

        contextPlace = Place.fromIntent(intent);

        setContentView(LayoutIds.unified_search);

        // hook up the search button callback
        searchButton = (ImageButton)findViewById(ViewIds.search_button);
        searchField = (EditText)findViewById(ViewIds.search_field);
        searchButton.setOnClickListener(this);
        // Starts disabled. afterTextChanged enables it once the field holds text, including text
        // set further down, because the watcher is registered before any setText call.
        searchButton.setEnabled(false);

        // set up the search field
        searchField.setHint(StringIds.search_hint);
        searchField.setOnEditorActionListener(this);
        searchField.addTextChangedListener(this);

        // test if we're doing this from universal search, and if so
        // pre-populate the search term and run the search
        String term = intent.getStringExtra("UNIVERSAL_SEARCH_TERM"); //$NON-NLS-1$
        // A blank or missing extra leaves the field empty and the search button disabled.
        if (!TextUtils.isEmpty(term)) {
            searchField.setText(term.trim());
            setFinishOnCancel(true);
        }

        // Restore the retained state, if any
        Object extraState = getExtraState();
        // Retained state is the two-element array built by getRetainedExtra (text, then flags), so
        // restored text replaces any passed-in term.
        if (extraState != null) {
            Object[] states = (Object[])extraState;
            searchField.setText((String)states[0]);
            this.sectionFlags = (Integer)states[1];
        }

        activityHelper.setVoiceSearchButton(findViewById(ViewIds.voice_button), this);
    }

    @Override
    protected final Object getRetainedExtra() {
        // Before any results are shown there is no adapter, so no section is recorded as expanded.
        final int flags = (this.adapter != null) ? this.adapter.getExpandedFlags() : 0; 
        return new Object[] { this.searchField.getText().toString(), flags };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one onListItemClick passes to startDetails, so only a place chosen
        // on a details screen opened here ends the search.
        if (requestCode == 1 && resultCode == RESULT_OK &&
                        Place.hasPlaceExtra(data)) {

            // if we got a place result, pass it to the calling activity
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data); 
        }
    }

    @Override
    protected final void onListItemClick(ListView l, View v, int position) {
        // section headers yield no item; the expand rows of collapsed
        // sections yield the index of their section

        Object item = this.getListAdapter().getItem(position);

        if (item != null) {
            // A Place opens its details. Any other non-null item is an Integer section index (0
            // POI, 1 cities, 2 addresses) that expands that section.
            if (item instanceof Place) {
                PlaceIntents.startDetails((Place)item, UnifiedSearchActivity.this,
                                getIntent().getAction(), 1);
            } else {
                ((UnifiedSearchAdapter)this.getListAdapter()).expandSection((Integer)item);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();

        if (id == ViewIds.search_button) {
            // the search button has been pressed
            startSearch(v.getApplicationWindowToken());
        } else if (id == ViewIds.voice_button) {
            activityHelper.startVoiceSearch();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // disable the search button whenever the text field is empty
        if (TextUtils.isEmpty(searchField.getText().toString())) {
            searchButton.setEnabled(false);
        } else {
            searchButton.setEnabled(true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //this function purposely unused
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //this function purposely unused
    }

    @Override
    public boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearch(v.getApplicationWindowToken());
            handled = true;
        }

        return handled;
    }

    @Override
    public final void onVoiceResult(String result) {
        // An empty or null voice result leaves the field and the list unchanged.
        if (result != null && result.length() > 0) {
            searchField.setText(result);
            startSearch(searchField.getApplicationWindowToken());
        }
    }

    private void startSearch(IBinder windowToken) {
        //trim whitespace from the front and back
        String searchText = searchField.getText().toString().trim();
        //update the UI to show the trimmed text in the input field
        searchField.setText(searchText);

        // Text that trims to nothing starts no search. The setText above has already run
        // afterTextChanged, so the button is disabled in that case.
        if (!TextUtils.isEmpty(searchText)) {
            InputMethodManager imm =
                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, 0);

            // Removing the adapter and blanking the empty view hides the old results and any
            // earlier no-results message while the new query runs.
            setListAdapter(null);
            ((TextView)getListView().getEmptyView()).setText(""); //$NON-NLS-1$

            // createTask reads the field again, so the trimmed text written above is what gets
            // sent.
            startTask(true);
        }
    }

    @Override
    protected final ListenableTask createTask(Object savedData) {
        ListenableTask task = null;

        String searchTerm = this.searchField.getText().toString();

        UnifiedSearchRequest request = null;
        // When the intent carried a place, the request is built around that place as well as the
        // term.
        if (contextPlace != null) {
            request = new UnifiedSearchRequest(this, contextPlace, searchTerm);
        } else {
            request = new UnifiedSearchRequest(this, searchTerm);
        }

        CldQuery query = new CldQuery(this, request);
        task = new ListenableTask(query, null);

        return task;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected final void consumeResult(Object o) {
        List data = (List)o;

        boolean hasResults = false;

        // determine if data has any data elements
        if (data != null) {
            // The response counts as having results when at least one category list is non-null
            // and usable.
            Iterator categories = data.iterator();
            while (categories.hasNext()) {
                PlaceList elt = (PlaceList)categories.next();
                if ((elt != null) && elt.isUsable()) {
                    hasResults = true;
                }
            }
        }

        if (hasResults) {
            this.adapter = new UnifiedSearchAdapter(this, this.locationHelper, data);
            // Re-applies the sections the user had expanded before the activity was recreated;
            // sections with five or fewer places are opened by getCount anyway.
            this.adapter.setExpandedFlags(sectionFlags);
            // show the category list
            setListAdapter(this.adapter);
        } else {
            // show the no results/error state
            TextView emptyListView = (TextView)getListView().getEmptyView();
            emptyListView.setText(StringIds.no_results);
            emptyListView.setVisibility(View.VISIBLE);
        }
    }
}
