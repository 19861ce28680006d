/*
 * Searches POIs by a typed or spoken name, optionally around an origin place and along a
 * serialized route, and lists the suggested places. Text in the search field enables the search
 * button. A search from the button, the keyboard's search action or a voice result trims the text,
 * hides the keyboard and starts a fresh task, while the load-more footer restarts the task
 * instead. createTask reads the field's text when the task is built, and consumeResult fills a
 * sortable adapter as PoiQueryActivity does, with the same sort preference key. The typed text
 * survives recreation through getRetainedExtra and getExtraState, and a place picked in the
 * details list is returned to this activity's caller.
 */
package com.garmin.android.obn.client.apps.poi;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

import java.util.Arrays;

/**
 * Shows text field with search button in title and list view for suggestions.
 */
public class PoiSpellNameActivity extends AsyncLocationListActivity implements
        DialogInterface.OnClickListener, TextWatcher, View.OnClickListener, 
        TextView.OnEditorActionListener {
    private static final int SORT_DIALOG_ID = 11;

    private static final String PREFERENCE_SORT = "poi_sort_type";

    private EditText searchField;

    private ImageButton searchButton;

    private Place origin;

    /**
     * Load-more footer, inflated on the first secondary result and reused afterwards.
     */
    private TextView footerView;

    private SortOrder sortType;

    /**
     * The entry order sets both the dialog labels and the index onClick receives.
     */
    private final static SortOrder[] sortOptions = { SortOrder.DISTANCE, SortOrder.NAME };

    public PoiSpellNameActivity() {
        super(false);
        // Query errors cannot be cancelled here, unlike in PoiQueryActivity.
        setErrorCancelable(false);
        setErrorHandler(new GarminOnlineErrorDialogFactory());
    }

    @Override
    protected final void onRestoreState(Bundle icicle, TaskStatus progress) {
        super.onRestoreState(icicle, progress);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final String so = PreferenceManager.getDefaultSharedPreferences(this).getString(
                PREFERENCE_SORT, SortOrder.DISTANCE.name());
        // valueOf throws IllegalArgumentException for text that is not a SortOrder name; with
        // nothing stored, DISTANCE is used.
        sortType = SortOrder.valueOf(so);
        Intent intent = getIntent();
        origin = Place.fromIntent(intent);
        setContentView(LayoutIds.spellNameLayout);
        searchButton = (ImageButton) findViewById(ViewIds.searchButton);
        searchField = (EditText) findViewById(ViewIds.searchField);
        // The watcher is attached before any text is set below, so prefilled text goes through
        // afterTextChanged.
        searchField.addTextChangedListener(this);
        searchButton.setOnClickListener(this);
        // The button stays disabled until text is present; the setText calls below re-enable it
        // through afterTextChanged when they supply text.
        searchButton.setEnabled(false);
        final String text = intent.getStringExtra(ProtocolKeys.searchTerm);
        // A search term from the intent pre-fills the field and turns on setFinishOnCancel.
        if (!TextUtils.isEmpty(text)) {
            searchField.setText(text);
            setFinishOnCancel(true);
        }
        searchField.setHint(StringIds.searchHint);
        searchField.setOnEditorActionListener(this);
        // Text retained from a previous instance by getRetainedExtra wins over the intent's term
        // because it is set last.
        final String state = (String) getExtraState();
        if (state != null) {
            searchField.setText(state);
        }
        // The list footer view serves as the voice search button; its clicks are handled in
        // onClick under the listFooter id.
        activityHelper.setVoiceSearchButton(findViewById(ViewIds.listFooter), this);
    }

    @Override
    protected final Object getRetainedExtra() {
        // The raw field text, trimmed or not, is what onRestoreState gets back from getExtraState.
        return searchField.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A place picked in the details list (request code 0xB) is passed to the caller; every
        // other result goes to the superclass.
        if (requestCode == 0xB && resultCode == RESULT_OK && Place.hasPlaceExtra(intent)) {
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater infl = getMenuInflater();
        infl.inflate(MenuIds.poiMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        if (ViewIds.sortMenuItem == id) {
            showDialog(SORT_DIALOG_ID);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;
        switch (dialogId) {
            case SORT_DIALOG_ID:
                final AlertDialog.Builder b = new AlertDialog.Builder(this);
                // The checked row is sortType's position in sortOptions; if sortType is absent,
                // the index is -1 and no row is checked.
                b.setSingleChoiceItems(SortOrder.getLabels(this, sortOptions), Arrays.asList(
                        sortOptions).indexOf(sortType), this);
                b.setTitle(StringIds.sortByTitle);
                dialog = b.create();
                break;
            default:
                dialog = super.onCreateDialog(dialogId);
                break;

        }
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SortOrder so = sortOptions[which];
        // Reselecting the current order only dismisses the dialog; a change is committed to
        // preferences and applied to the existing list.
        if (sortType != so) {
            sortType = so;
            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString(PREFERENCE_SORT, sortType.name());
            editor.commit();
            SortablePlaceAdapter listAdapter = (SortablePlaceAdapter) getListAdapter();
            if (listAdapter != null) {
                listAdapter.sortBy(sortType);
            }
        }
        dialog.dismiss();
    }

    @Override
    protected final ListenableTask createTask(Object params) {
        PlaceList previous = (PlaceList) params;
        PoiSuggestionQuery query = null;
        // The query uses the field's text as it stands when the task is built, which
        // searchWithText has already trimmed.
        final String text = searchField.getText().toString();
        if (origin != null) {
            query = new PoiSuggestionQuery(this, origin, text, previous);
        } else {
            query = new PoiSuggestionQuery(this, text, previous);
        }
        // PoiMenuActivity sets this route extra for its my-route option.
        final String serializedRoute = getIntent().getStringExtra(ProtocolKeys.route);
        if (serializedRoute != null) {
            query.setRoute(serializedRoute);
        }
        CldQuery cldQuery = new CldQuery(this, query);
        return new ListenableTask(cldQuery, null);
    }

    @Override
    protected final void consumeResult(Object result) {
        PlaceList res = (PlaceList) result;
        if (res.isUsable()) {
            ListView listView = getListView();
            // Removing footer if existed, adding footer if needed
            if (res.isSecondaryKind()) {
                if (footerView == null) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    footerView = (TextView) inflater.inflate(
                            LayoutIds.loadMoreFooter, null);
                    // The fixed id 0x1 lets onListItemClick tell footer taps apart from place
                    // rows.
                    footerView.setId(0x1);
                    footerView.setText(getText(StringIds.loadingMore));
                }
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView, null, true);
                }
            } else if (listView.getFooterViewsCount() == 1) {
                listView.removeFooterView(footerView);
            }
            SortablePlaceAdapter listAdapter = (SortablePlaceAdapter) getListAdapter();
            // The first result creates the adapter with origin as its destination, and later ones
            // replace the places; each result is re-sorted by the saved order.
            if (listAdapter == null) {
                listAdapter = new SortablePlaceAdapter(this, locationHelper,
                        res.getPlaces());
                listAdapter.setDestination(origin);
                setListAdapter(listAdapter);
            } else {
                listAdapter.setPlaces(res.getPlaces());
            }
            listAdapter.sortBy(sortType);
        } else {
            // An unusable result shows the no-results text in the empty view.
            ListView listView = getListView();
            TextView emptyView = (TextView) listView.getEmptyView();
            emptyView
                    .setText(StringIds.noResults);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onListItemClick(ListView l, View v, int position) {
        if (footerView != null && v.getId() == footerView.getId()) {
            // A footer tap goes through searchWithText with fromFooter true, so it restarts the
            // task instead of starting a fresh search.
            searchWithText(v.getApplicationWindowToken(), true);
        } else {
            SortablePlaceAdapter listAdapter = (SortablePlaceAdapter) getListAdapter();
            if (listAdapter != null) {
                // All places and the tapped position open the details list, with this intent's
                // action and request code 0xB.
                PlaceIntents.startDetailsList((Place[]) listAdapter.getPlaces().toArray(
                        new Place[0]), position, this, 
                        getIntent().getAction(), 0xB);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ViewIds.searchButton) {
            searchWithText(v.getApplicationWindowToken(), false);
        } else if (id == ViewIds.listFooter) {
            activityHelper.startVoiceSearch();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's search action is consumed; other actions return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchWithText(v.getApplicationWindowToken(), false);
            handled = true;
        }
        return handled;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable text) {
        // Despite its name this text is not trimmed, so whitespace alone enables the button;
        // searchWithText then trims it to empty and only writes that back.
        final String trimmed = searchField.getText().toString();
        if (TextUtils.isEmpty(trimmed)) {
            searchButton.setEnabled(false);
        } else {
            searchButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not implemented
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not implemented
    }

    @Override
    public final void onVoiceResult(String voice) {
        // Null or empty voice results are ignored.
        if (voice != null && voice.length() > 0) {
            searchField.setText(voice);
            searchWithText(searchField.getApplicationWindowToken(), false);
        }
    }

    private void searchWithText(IBinder windowToken, boolean fromFooter) {
        final String original = searchField.getText().toString();
        final String trimmed = original.trim();
        // Writing back the trimmed text re-runs afterTextChanged, which disables the button when
        // nothing is left.
        searchField.setText(trimmed);
        // Empty trimmed text ends here without a search.
        if (!TextUtils.isEmpty(trimmed)) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, 0);
            ListView listView = getListView();
            TextView emptyView = ((TextView) listView.getEmptyView());
            // This clears any earlier no-results message before the new search runs.
            emptyView.setText("");
            // A footer search keeps the list and calls restartTask; a fresh search passes null to
            // the existing adapter's setPlaces and then calls startTask(true).
            if (fromFooter) {
                restartTask();
            } else {
                SortablePlaceAdapter listAdapter = (SortablePlaceAdapter) getListAdapter();
                if (listAdapter != null) {
                    listAdapter.setPlaces(null);
                }
                startTask(true);
            }
        }
    }
}
