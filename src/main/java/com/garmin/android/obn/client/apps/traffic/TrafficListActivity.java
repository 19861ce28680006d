/*
 * Lists traffic places from one of two sources. A list may be handed in through the intent's
 * "traffic" extra, or places are fetched asynchronously: a TrafficRequest is wrapped in a CldQuery
 * and a ListenableTask, and the result returns through consumeResult. Both paths end in
 * showPlaces, which creates the adapter on the first non-empty list, reuses it afterwards, and
 * re-sorts by sortType each time. sortType is read from the default shared preferences under
 * "traffic_sort_type" and changed through dialog 11, which writes it back. Tapping a row opens the
 * details screen, and the map menu item opens the map with every listed place.
 */
package com.garmin.android.obn.client.apps.traffic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.AsyncLocationListActivity;
import com.garmin.android.obn.client.app.TaskStatus;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.SortOrder;
import com.garmin.android.obn.client.widget.GarminOnlineErrorDialogFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shows a list view of traffic issues.
 */
public class TrafficListActivity extends AsyncLocationListActivity implements
    DialogInterface.OnClickListener {
  /**
   * Loaded from preferences in onRestoreState and afterwards only set to one of the values in
   * sortTypes.
   */
  private SortOrder sortType;
  /**
   * This may be null when the intent carries no place. In that case createTask uses the
   * constructor that takes no origin, and the adapter gets no destination.
   */
  private Place origin;
  /**
   * This flag only selects which empty-list message is shown, switching to the route-specific
   * text.
   */
  private boolean hasRouteList;

  /**
   * The order of this array defines the dialog positions: index 0 is distance and index 1 is
   * impact. onClick maps the chosen position back through the same array.
   */
  private static final SortOrder[] sortTypes = {SortOrder.DISTANCE, SortOrder.IMPACT};

  /**
   * Creates the task for the list activities. First, it is necessary to create
   * a request object to do the actual work. Then, a query object is created to
   * coordinate the task. Finally, it is wrapped in a task for
   * asynchronous execution. 
   * @return The task.
   */
  @Override
  protected final ListenableTask createTask(Object param) {
    // With an origin the search is made around that place; otherwise the request is built without
    // a place.
    TrafficRequest request = (origin != null) ?
        new TrafficRequest(this, origin) :
        new TrafficRequest(this);
    CldQuery query = new CldQuery(this, request);
    return new ListenableTask(query, null);
  }

  /**
   * Unwraps the list result from the query and displays it to the user.
   */
  @Override
  protected final void consumeResult(Object result) {
    PlaceList placeList = (PlaceList)result;
    // A null or unusable result is shown as an empty list, which brings up the no-traffic message.
    if (placeList != null && placeList.isUsable()) {
      List places = placeList.getPlaces();
      showPlaces(places);
    } else {
      showPlaces(Collections.emptyList());
    }
  }

  /**
   * Creates a new empty TrafficListActivity.
   */
  public TrafficListActivity() {
    super(true);

    activityHelper.setSubscriptionId(2);
    setErrorCancelable(true);
    setErrorHandler(new GarminOnlineErrorDialogFactory());
  }

  // Fetch all state information relevant to this activity.
  @Override
  protected final void onRestoreState(Bundle savedInstanceState, TaskStatus previous) {
    super.onRestoreState(savedInstanceState, previous);
    // The window feature is requested here because setContentView follows further down in this
    // method.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // When nothing has been stored yet, DISTANCE is used. SortOrder.valueOf throws
    // IllegalArgumentException if the stored name is not a SortOrder constant.
    String name = prefs.getString("traffic_sort_type", SortOrder.DISTANCE.name());
    sortType = SortOrder.valueOf(name);

    // required parameter from previous activity
    Intent intent = getIntent();
    origin = Place.fromIntent(intent);

    setContentView(LayoutIds.trafficList);

    // Places supplied with the intent are shown directly
    List errands = intent.getParcelableArrayListExtra("traffic");
    // hasRouteList must be set before showPlaces runs, so that an empty list supplied with the
    // intent shows the route message instead of the general one.
    if (errands != null) {
      setFinishOnCancel(false);
      hasRouteList = true;
      showPlaces(errands);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(MenuIds.trafficMenu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    int itemId = item.getItemId();
    if (ViewIds.sortItem == itemId) {
      // The id 11 must match the case in onCreateDialog.
      showDialog(11);
      handled = true;
    } else if (ViewIds.mapButton == itemId) {
      // The adapter stays null until a non-empty list has been shown. In that state this item does
      // nothing but still reports the event as handled.
      TrafficListAdapter ad = (TrafficListAdapter)getListAdapter();
      if (ad != null) {
        Intent intent = new Intent(this, TrafficMapActivity.class);
        List places = ad.getPlaces();
        // Passing a presized Place array makes toArray return a Place[], which is the type
        // putPlacesInto expects.
        Place.putPlacesInto(intent, (Place[])places.toArray(new Place[places.size()]));
        startActivity(intent);
      }
      handled = true;
    }
    else {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;
    switch (id) {
      case 11:
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The checked row is the position of the current order in sortTypes; for example, IMPACT
        // gives 1. The activity itself receives the selection in onClick.
        builder.setSingleChoiceItems(
            SortOrder.getLabels(this, sortTypes),
            Arrays.asList(sortTypes).indexOf(sortType),
            this);
        builder.setTitle(StringIds.sortTitle);
        dialog = builder.create();
        break;
      default:
        dialog = super.onCreateDialog(id);
    }
    return dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which indexes sortTypes because the dialog labels were built from that same array.
    SortOrder type = sortTypes[which];
    // Choosing the order that is already active only closes the dialog; nothing is saved and
    // nothing is re-sorted.
    if (sortType != type) {
      sortType = type;

      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      SharedPreferences.Editor edit = prefs.edit();
      edit.putString("traffic_sort_type", sortType.name());
      // commit writes the preference synchronously, before the list is re-sorted.
      edit.commit();

      TrafficListAdapter adapter = (TrafficListAdapter)getListAdapter();
      // Without an adapter the new order is still saved, and showPlaces applies it when the first
      // places arrive.
      if (adapter != null) {
        adapter.sortBy(sortType);
      }
    }
    dialog.dismiss();
  }

  @Override
  protected final void onListItemClick(ListView l, View v, int position) {
    TrafficListAdapter adapter = (TrafficListAdapter)getListAdapter();
    if (adapter != null) {
      // The position refers to the adapter's current sorted order, not to the order in which the
      // server sent the places.
      Place place = adapter.getPlaceAt(position);
      Intent intent = new Intent(this, TrafficDetailsActivity.class);
      place.putInto(intent);
      startActivity(intent);
    }
  }

  /**
   * For an empty list, any existing adapter is cleared and the message is shown. For a non-empty
   * list, the adapter is reused or created and then sorted.
   */
  private void showPlaces(List places) {
    // An empty list shows the message and clears any rows an existing adapter still holds.
    if (places.isEmpty()) {
      TrafficListAdapter current = (TrafficListAdapter)getListAdapter();
      if (current != null) {
        current.setPlaces(places);
      }
      // This cast assumes the layout's empty view for the list is a TextView.
      TextView emptyView = (TextView)getListView().getEmptyView();
      if (hasRouteList) {
        emptyView.setText(StringIds.noRouteTraffic);
      } else {
        emptyView.setText(StringIds.noTraffic);
      }
      emptyView.setVisibility(View.VISIBLE);
    } else {
      TrafficListAdapter adapter = (TrafficListAdapter)getListAdapter();
      if (adapter != null) {
        adapter.setPlaces(places);
      } else {
        adapter = new TrafficListAdapter(this, locationHelper, places);
        if (origin != null) {
          // The destination is set only when the adapter is first created; later lists keep that
          // same adapter.
          adapter.setDestination(origin);
        }
        setListAdapter(adapter);
      }
      // Sorting runs after every update because new places arrive in the order the source
      // delivered them.
      adapter.sortBy(sortType);
    }
  }
}
