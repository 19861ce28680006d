/*
 * Runs a city name search against the online service and lists the matching places, with an
 * optional region filter and a sort order the user can choose. onRestoreState builds the UI and
 * restores the saved sort order, region and query text. The search button, the keyboard's search
 * action and voice results all go through hideKeyboardAndSearch, which calls startTask. The base
 * class then calls createTask to build the query and passes its result to consumeResult, which
 * fills a new or existing SortablePlaceAdapter. Tapping a result opens the details list with
 * request code 1, and a place returned from it is passed back to this activity's caller.
 */
package com.garmin.android.obn.client.apps.citysearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.MenuInflater;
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

import com.garmin.android.obn.client.ArrayIds;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.settings.MapSettings;
import com.garmin.android.obn.client.app.AsyncLocationListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.SortOrder;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;
import com.garmin.android.obn.client.widget.Region;
import com.garmin.android.obn.client.widget.RegionAdapter;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

import java.util.Arrays;

/**
 * City search activity.
 */
public class CitySearchActivity extends AsyncLocationListActivity implements
    DialogInterface.OnClickListener, TextWatcher, View.OnClickListener,
    AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener {
  /**
   * Order of the choices in the sort dialog. The dialog's checked index and the index it reports
   * to onClick are both positions in this array, so reordering it changes which order each row
   * selects.
   */
  private static final SortOrder[] sortOrders = { SortOrder.RELEVANCE, SortOrder.DISTANCE, SortOrder.NAME };

  private EditText searchField;
  private ImageButton searchButton;

  private Spinner regionSpinner;
  private RegionAdapter regionAdapter;
  /**
   * Region chosen in the spinner. It stays null when the spinner is hidden, and createTask then
   * sends no region code.
   */
  private Region selectedRegion;

  /**
   * Current sort order, loaded from preferences in onRestoreState and applied to every new result
   * list.
   */
  private SortOrder sortOrder;

  /**
   * Place read from the launching intent. When present, it is given to the search task and to the
   * adapter as the destination.
   */
  private Place originPlace;

  public CitySearchActivity() {
    super(false);

    this.activityHelper.setSubscriptionId(0);
    // Errors are shown through GarminOnlineErrorDialogFactory, and the user cannot cancel those
    // dialogs.
    setErrorCancelable(false);
    setErrorHandler(new GarminOnlineErrorDialogFactory());

  }

  @Override
  protected void onRestoreState(Bundle extras, TaskStatus taskStatus) {
    super.onRestoreState(extras, taskStatus);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // The preference holds the enum name written by the sort dialog's onClick. RELEVANCE is used
    // until the user picks another order.
    sortOrder = SortOrder.valueOf(prefs.getString("city_sort_type", SortOrder.RELEVANCE.name()));

    originPlace = Place.fromIntent(getIntent());

    setContentView(LayoutIds.citySearch);

    regionSpinner = (Spinner) findViewById(ViewIds.regionSpinner);

    // The region spinner is only shown for map setting 1
    regionSpinner.setVisibility(View.VISIBLE);
    // Only map setting 1 fills and shows the region list. Any other setting hides it, so
    // selectedRegion stays null.
    if (MapSettings.getMapSetting(this) == 1) {

      regionAdapter = new RegionAdapter(this, ArrayIds.regions);
      regionSpinner.setAdapter(regionAdapter);

      // select last chosen region by default
      String lastSelectedRegionCode = MapSettings.getLastSelectedRegion(this);
      if (!TextUtils.isEmpty(lastSelectedRegionCode)) {
        // indexOfRegionCode returns -1 for a code that is not in the list, and the spinner then
        // keeps its default selection.
        int selectedRegion = regionAdapter.indexOfRegionCode(lastSelectedRegionCode);
        if (selectedRegion != -1) {
          regionSpinner.setSelection(selectedRegion, true);
        }
      }
      // The selection is read back directly, so selectedRegion is set even before the listener
      // below reports anything.
      selectedRegion = (Region) regionSpinner.getSelectedItem();
      regionSpinner.setOnItemSelectedListener(this);
    } else {
      regionSpinner.setVisibility(View.GONE);
    }

    searchButton = (ImageButton) findViewById(ViewIds.searchButton);
    searchField = (EditText) findViewById(ViewIds.searchField);

    searchButton.setOnClickListener(this);
    // The button starts disabled, and afterTextChanged enables it once the field holds text.
    searchButton.setEnabled(false);
    searchField.setHint(StringIds.citySearchHint);
    searchField.setOnEditorActionListener(this);
    searchField.addTextChangedListener(this);

    // Query text kept by getRetainedExtra across a restart. The text watcher is already attached,
    // so restoring the text also re-enables the search button.
    String retainedSearchText = (String) getExtraState();
    if (retainedSearchText != null) {
      searchField.setText(retainedSearchText);
    }

    // onClick(View) starts voice search for this button's id, and the spoken text arrives in
    // onVoiceResult.
    this.activityHelper.setVoiceSearchButton(findViewById(ViewIds.voiceButton), this);
  }

  // Options menu

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(MenuIds.citySearch, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    boolean result = true;
    int itemId = item.getItemId();

    if (ViewIds.sortMenuItem == itemId) {
      // Dialog id 11 is the sort-order chooser built in onCreateDialog.
      showDialog(11);
    } else {
      result = super.onOptionsItemSelected(item);
    }

    return result;
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;

    switch (id) {
      case 11:
        AlertDialog.Builder sortDialogBuilder = new AlertDialog.Builder(this);
        String[] labels = SortOrder.getLabels(this, sortOrders);
        // The checked row is the position of the current order in sortOrders; for example,
        // DISTANCE gives index 1.
        sortDialogBuilder.setSingleChoiceItems(labels, Arrays.asList(sortOrders).indexOf(sortOrder), this);
        sortDialogBuilder.setTitle(StringIds.sortDialogTitle);
        dialog = sortDialogBuilder.create();

        break;
      default:
        dialog = super.onCreateDialog(id);
    }

    return dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // change sort order
    SortOrder sortOrderNew = sortOrders[which];
    // Called with the row index chosen in the sort dialog. A new order is saved under
    // "city_sort_type" so the next launch restores it, and the current adapter, if any, is
    // re-sorted in place without a new search. Choosing the same order only closes the dialog.
    if (sortOrder != sortOrderNew) {
      // sorting changed, update
      sortOrder = sortOrderNew;

      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
      editor.putString("city_sort_type", sortOrder.name());
      editor.commit();

      SortablePlaceAdapter adapter = (SortablePlaceAdapter) getListAdapter();
      if (adapter != null) {
        adapter.sortBy(sortOrder);
      }
    }

    dialog.dismiss();
  }

  // Utilities

  @Override
  protected final ListenableTask createTask(Object extra) {
    // Builds the search from the field's current text, which hideKeyboardAndSearch has already
    // trimmed and checked is not empty. With an origin place, the task gets it as the destination,
    // and a selected region adds its code as a filter. CitySearchTask supplies the request
    // parameters and parses each result into a city Place, and CldQuery runs it.
    String queryString = searchField.getText().toString();
    CitySearchTask citySearchTask = null;

    if (originPlace != null) {
      citySearchTask = new CitySearchTask(this, originPlace, queryString);
    } else {
      citySearchTask = new CitySearchTask(this, queryString);
    }

    if (selectedRegion != null) {
      citySearchTask.setRegionCode(selectedRegion.getRegionCode());
    }

    CldQuery query = new CldQuery(this, citySearchTask);
    return new ListenableTask(query, null);
  }

  @Override
  protected final void consumeResult(Object result) {
    PlaceList places = (PlaceList) result;
    // The adapter is null after each new search because hideKeyboardAndSearch clears it. A fresh
    // SortablePlaceAdapter with the origin as its destination is then created here, while an
    // existing one only has its places replaced; either way the list is sorted by the current
    // order.
    SortablePlaceAdapter adapter = (SortablePlaceAdapter) getListAdapter();

    if (places.isUsable()) {
      if (adapter != null) {
        adapter.setPlaces(places.getPlaces());
      } else {
        adapter = new SortablePlaceAdapter(this, this.locationHelper, places.getPlaces());
        adapter.setDestination(originPlace);
        setListAdapter(adapter);
      }
      adapter.sortBy(sortOrder);
    } else {
      // An unusable result empties any existing adapter and shows the no-results text in the
      // list's empty view.
      if (adapter != null) {
        adapter.setPlaces(null);
      }
      TextView emptyView = (TextView) getListView().getEmptyView();
      emptyView.setText(StringIds.noResults);
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected final Object getRetainedExtra() {
    // The search text is what survives a restart, and onRestoreState puts it back into the field.
    return searchField.getText().toString();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Request code 1 is the details list opened from onListItemClick. Only an OK result carrying
      // a place ends this activity with that place; any other result falls through to default and
      // goes to the base class.
      case 1:
        if (resultCode == Activity.RESULT_OK && Place.hasPlaceExtra(data)) {
          // a place was picked from the details list, return it to the caller
          setResult(Activity.RESULT_OK, data);
          finish();
          break; // done, don't handle the result code normally
        }
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  // AsyncLocationListActivity

  @Override
  protected final void onListItemClick(ListView listView, View selectedView, int position) {
    SortablePlaceAdapter adapter = (SortablePlaceAdapter) getListAdapter();

    final Intent intent = getIntent();

    // Passes every listed place plus the tapped position, and forwards this activity's launch
    // action, so the details list can browse the whole result set. Its result comes back under
    // request code 1.
    PlaceIntents.startDetailsList((Place[]) adapter.getPlaces().toArray(new Place[0]), position, this, intent.getAction(),
        1);
  }

  //
  // UI Events
  //

  // View.OnClickListener

  @Override
  public void onClick(final View v) {
    final int id = v.getId();

    // The search button and the voice button share this listener; other ids are ignored.
    if (id == ViewIds.searchButton) {
      hideKeyboardAndSearch(v.getApplicationWindowToken());
    } else if (id == ViewIds.voiceButton) {
      activityHelper.startVoiceSearch();
    }
  }

  // TextWatcher

  @Override
  public void afterTextChanged(final Editable s) {
    final String query = searchField.getText().toString();

    // Keeps the search button disabled while the field is empty. Whitespace-only text still
    // enables it, and hideKeyboardAndSearch then drops that text after trimming.
    if (TextUtils.isEmpty(query)) {
      searchButton.setEnabled(false);
    } else {
      searchButton.setEnabled(true);
    }
  }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
  }

  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
  }

  // TextView.OnEditorActionListener

  @Override
  public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
    boolean handled = false;

    // Only the keyboard's search action starts a search and is consumed. Returning false for other
    // actions leaves them to the default handling.
    switch (actionId) {
      case EditorInfo.IME_ACTION_SEARCH:
        hideKeyboardAndSearch(v.getApplicationWindowToken());
        handled = true;
        break;
      default:
        break;
    }
    return handled;
  }

  @Override
  public final void onVoiceResult(String query) {
    // Null or empty voice results are ignored. Otherwise the spoken text replaces the field
    // contents and a search starts at once.
    if ((query != null) && (query.length() > 0)) {
      searchField.setText(query);
      hideKeyboardAndSearch(searchField.getApplicationWindowToken());
    }
  }

  /**
   * Shared path for the button, the keyboard action and voice results. Writing the trimmed text
   * back turns "  Paris " into "Paris" both in the field and in the query that createTask reads.
   * An all-blank query leaves an empty field, which disables the button, and starts nothing.
   */
  private void hideKeyboardAndSearch(final IBinder windowToken) {
    // if query text is empty then ignore search request
    String trimmedQuery = searchField.getText().toString().trim();
    searchField.setText(trimmedQuery);

    if (!TextUtils.isEmpty(trimmedQuery)) {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(windowToken, 0);

      // Dropping the adapter clears the old results while the search runs and makes consumeResult
      // build a new adapter.
      setListAdapter(null);

      // clear the empty list text and start the search
      final TextView emptyView = (TextView) getListView().getEmptyView();
      // Clears any earlier no-results message so it does not show while the new search is running.
      emptyView.setText("");
      startTask(true);
    }
  }

  // android.widget.AdapterView.OnItemSelectedListener

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id) {
    // Each new region choice becomes the filter for the next search, and it is saved so the next
    // launch preselects it.
    selectedRegion = regionAdapter.getRegion(position);
    MapSettings.setLastSelectedRegion(this, selectedRegion.getRegionCode());
  }

  @Override
  public void onNothingSelected(AdapterView parent) {
  }

}
