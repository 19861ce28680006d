package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.proto.ProtoQuery;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

/**
 * Searches transit stops, optionally tied to a place taken from the launching intent. A place
 * picked in the details list is handed back to the caller as this activity's result.
 */
public class TransitStopSearchActivity extends AsyncLocationListActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    private Place place;
    private EditText searchField;
    private ImageButton searchButton;
    private TextView footerView;
    private PlaceList searchResult;

    @Override
    public void afterTextChanged(Editable editable) {
        // Keeps the button disabled while the field is empty. Whitespace-only text still enables
        // it, so submitSearch trims and checks again.
        if (TextUtils.isEmpty(this.searchField.getText().toString())) {
            this.searchButton.setEnabled(false);
        } else {
            this.searchButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // do nothing
    }

    /**
     * The query is read when the task is created, so text typed while a search runs does not
     * change that search.
     */
    @Override
    protected final ListenableTask createTask(Object data) {
        PlaceList placeList = (PlaceList) data;
        TransitStopSearchDelegate delegate;
        if (this.place != null) {
            delegate = new TransitStopSearchDelegate(this, this.place, placeList);
        } else {
            delegate = new TransitStopSearchDelegate(this, placeList);
        }
        String query = this.searchField.getText().toString();

        // An empty field leaves the delegate without a filter.
        if (!TextUtils.isEmpty(query)) {
            delegate.setFilter(query);
        }
        ProtoQuery protoQuery = new ProtoQuery(this, delegate);
        return new ListenableTask(protoQuery, null);
    }

    @Override
    protected final void consumeResult(Object data) {
        PlaceList placeList = (PlaceList) data;
        this.searchResult = placeList;
        ListView listView;

        // Only usable results touch the list. Any other result leaves the list alone and shows the
        // no-results text in its empty view.
        if (placeList.isUsable()) {
            listView = getListView();
            // Secondary-kind results get a footer row, and clicking it restarts the search (see
            // onListItemClick).
            if (placeList.isSecondaryKind()) {
                if (this.footerView == null) {
                    this.footerView = (TextView) LayoutInflater.from(this).inflate(LayoutIds.footerText, null);
                    // The footer is inflated only once. Id 1 is what onListItemClick compares
                    // against to recognise a footer click.
                    this.footerView.setId(1);
                    this.footerView.setText(getText(StringIds.searchFooter));
                }
                // A second secondary-kind result must not add the same footer twice.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(this.footerView, null, true);
                }
            } else if (listView.getFooterViewsCount() == 1) {
                // This assumes the single footer view is the one added above.
                listView.removeFooterView(this.footerView);
            }

            // Reuse the existing adapter if there is one, otherwise create a new one
            SortablePlaceAdapter sortablePlaceAdapter = (SortablePlaceAdapter) getListAdapter();
            // After submitSearch the adapter is null, so a fresh one is built. Reuse happens only
            // when a result arrives without submitSearch clearing the adapter first; the old
            // adapter keeps its destination and only its places change.
            if (sortablePlaceAdapter != null) {
                sortablePlaceAdapter.setPlaces(this.searchResult.getPlaces());
            } else {
                PlaceBitmapAdapter placeBitmapAdapter = new PlaceBitmapAdapter(this, this.locationHelper, this.searchResult.getPlaces());
                placeBitmapAdapter.setDestination(this.place);
                setListAdapter(placeBitmapAdapter);
            }
            return;
        }
        TextView emptyView = (TextView) getListView().getEmptyView();
        emptyView.setText(StringIds.noResults);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 matches the one passed to startDetailsList in onListItemClick. Only a
        // result carrying a place ends this activity, and that intent is forwarded unchanged.
        if (requestCode != 11 || resultCode != Activity.RESULT_OK || !Place.hasPlaceExtra(data)) {
            return;
        }

        setResult(Activity.RESULT_OK, data);

        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.searchButton) {
            this.submitSearch(view.getApplicationWindowToken());
        } else if (id == ViewIds.voiceSearchButton) {
            this.activityHelper.startVoiceSearch();
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.submitSearch(view.getApplicationWindowToken());
            return true;
        }
        return false;
    }

    /**
     * Called with the result of voice input. A non-empty result is put into the search field and submitted.
     * 
     * @param result
     *            Voice input result to search for.
     */
    @Override
    public final void onVoiceResult(String result) {
        if (result != null && result.length() > 0) {
            // If we heard something, go ahead and submit it
            this.searchField.setText(result);
            this.submitSearch(searchField.getApplicationWindowToken());
        }
    }

    /**
     * Constructs new instance of {@link TransitStopSearchActivity}.
     */
    public TransitStopSearchActivity() {
        super(true);
        // Error dialogs shown for a failed search can be cancelled.
        setErrorCancelable(true);
        setErrorHandler(new GarminOnlineErrorDialogFactory());
    }

    @Override
    protected final void onRestoreState(final Bundle savedInstanceState, final TaskStatus taskStatus) {
        super.onRestoreState(savedInstanceState, taskStatus);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.place = Place.fromIntent(getIntent());
        setContentView(LayoutIds.transitStopSearch);

        // Initialize view objects
        this.searchButton = (ImageButton) findViewById(ViewIds.searchButton);

        this.searchField = (EditText) findViewById(ViewIds.searchField);
        // The listener is registered before the restored text is set below, so afterTextChanged
        // enables the button for restored text.
        this.searchField.addTextChangedListener(this);

        this.searchButton.setOnClickListener(this);
        // The button starts disabled; afterTextChanged enables it once the field has text.
        this.searchButton.setEnabled(false);
        this.searchField.setHint(StringIds.transitStopHint);
        this.searchField.setOnEditorActionListener(this);

        // This is the field text returned by getRetainedExtra.
        final Object filterText = getExtraState();
        if (filterText != null) {
            this.searchField.setText((String) filterText);
        }

        final View voiceSearchButton = findViewById(ViewIds.voiceSearchButton);
        this.activityHelper.setVoiceSearchButton(voiceSearchButton, this);
    }

    @Override
    protected final Object getRetainedExtra() {
        // Keeps the search text so onRestoreState can put it back into the field.
        return this.searchField.getText().toString();
    }

    /**
     * Handles a click on a list item. A click on the footer restarts the search; any other item opens the details list starting at that
     * item.
     * 
     * @param listView
     *            The view where selected list item is located. This value is ignored.
     * @param view
     *            The view within this activity.
     * @param position
     *            Position of list item that was selected by the user.
     */
    @Override
    protected final void onListItemClick(final ListView listView, final View view, final int position) {

        // Place rows start at position 0 with no header, so position indexes getPlaces() directly.
        if (this.footerView != null && view.getId() == this.footerView.getId()) {
            this.restartTask();
        } else {
            // Reuse the same intent action for this item
            // and start the details list at the position of
            // the item that was selected by the user
            PlaceIntents.startDetailsList((Place[]) this.searchResult.getPlaces().toArray(new Place[0]), position, this, getIntent()
                    .getAction(),
                    11);
        }
    }

    /**
     * Trims the search text and, if it is not empty, hides the keyboard and starts a new search.
     */
    private void submitSearch(final IBinder binder) {
        // The trimmed text is written back so the field shows what was searched, e.g. "  Main St "
        // becomes "Main St". Writing it back also runs afterTextChanged, which disables the button
        // for whitespace-only input.
        final String value = this.searchField.getText().toString().trim();

        this.searchField.setText(value);

        if (!TextUtils.isEmpty(value)) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binder, 0);

            // Remove any existing adapter so the new list comes from the top
            setListAdapter(null);

            // Clear the empty text view while the search is working
            final TextView emptyView = (TextView) getListView().getEmptyView();
            // Clears the no-results text left by an earlier search while the new search runs.
            emptyView.setText("");

            this.startTask(true);
        }
    }
}
