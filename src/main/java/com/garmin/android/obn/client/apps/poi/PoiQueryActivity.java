/*
 * Runs a POI query for a category type and subtype taken from the intent, optionally around an
 * origin place and along a serialized route, and lists the places it returns. createTask builds
 * the query and hands in the previous PlaceList. consumeResult fills or refreshes a sortable
 * adapter, adding a load-more footer while results are of the secondary kind; tapping that footer
 * restarts the task. The sort order lives under the same default preference key that
 * PoiSpellNameActivity uses, and a change in the sort dialog re-sorts the current list at once.
 * Tapping a place opens a details list, and a place picked there is returned to this activity's
 * caller.
 */
package com.garmin.android.obn.client.apps.poi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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
 * POI query activity
 */
public class PoiQueryActivity extends AsyncLocationListActivity implements
        DialogInterface.OnClickListener {
    private String placeType;

    private String subtype;

    /**
     * Place taken from the intent; it selects the query constructor in createTask and is set as
     * the adapter's destination.
     */
    private Place origin;

    /**
     * Load-more footer, created lazily on the first secondary result and reused afterwards.
     */
    private TextView footerView;

    private SortOrder sortType;

    /**
     * The order of these entries fixes both the dialog labels and the index passed to onClick.
     */
    private final static SortOrder[] sortOptions = { SortOrder.DISTANCE, SortOrder.NAME };

    public PoiQueryActivity() {
        super(true);
        // Query errors can be cancelled here, unlike in PoiSpellNameActivity.
        setErrorCancelable(true);
        setErrorHandler(new GarminOnlineErrorDialogFactory());
    }

    @Override
    protected final void onRestoreState(Bundle icicle, TaskStatus progress) {
        super.onRestoreState(icicle, progress);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String so = PreferenceManager.getDefaultSharedPreferences(this).getString(PREFERENCE_SORT,
                SortOrder.DISTANCE.name());
        // valueOf throws IllegalArgumentException if the stored text is not a SortOrder constant
        // name; when nothing is stored, the default gives DISTANCE.
        sortType = SortOrder.valueOf(so);
        final Intent intent = getIntent();
        origin = Place.fromIntent(getIntent());
        // The type may arrive as an int or as a string. Integer.MIN_VALUE marks a missing int, and
        // then the string extra is used instead, which may itself be null.
        int type = intent.getIntExtra(PARAM_TYPE, Integer.MIN_VALUE);
        placeType = String.valueOf(type);
        if (type == Integer.MIN_VALUE) {
            placeType = intent.getStringExtra(PARAM_TYPE);
        }
        // A missing subtype becomes the string -1.
        subtype = String.valueOf(intent.getIntExtra(PARAM_SUBTYPE, -1));
        setContentView(LayoutIds.queryLayout);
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
                // The checked row is sortType's index in sortOptions; for example, NAME checks row
                // 1. A value outside the array gives -1, and no row is checked.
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
        // Choosing the current order only dismisses the dialog; a new order is committed to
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
    protected final ListenableTask createTask(Object param) {
        // param is cast to the previous PlaceList, which may be null, and passed to the query
        // unchanged.
        PlaceList previous = (PlaceList) param;
        PoiSuggestionQuery query = null;
        if (origin != null) {
            query = new PoiSuggestionQuery(this, origin, placeType, subtype, previous);
        } else {
            query = new PoiSuggestionQuery(this, placeType, subtype, previous);
        }
        // PoiMenuActivity sets this route extra when its my-route option is chosen; without it the
        // query carries no route.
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
            final ListView listView = getListView();
            // Secondary results show the footer; the count check keeps it from being added twice,
            // and a non-secondary result removes it.
            if (res.isSecondaryKind()) {
                if (footerView == null) {
                    final LayoutInflater inflater = LayoutInflater.from(this);
                    footerView = (TextView) inflater.inflate(LayoutIds.loadMoreFooter, null);
                    // The fixed id 0x1 is how onListItemClick tells the footer apart from place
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
            // The first result creates the adapter with origin as its destination, and later
            // results swap in the new places; either way the list is re-sorted by the saved order.
            if (listAdapter == null) {
                listAdapter = new SortablePlaceAdapter(this, locationHelper, res.getPlaces());
                listAdapter.setDestination(origin);
                setListAdapter(listAdapter);
            } else {
                listAdapter.setPlaces(res.getPlaces());
            }
            listAdapter.sortBy(sortType);
        } else {
            // An unusable result shows the no-results text in the list's empty view.
            final ListView listView = getListView();
            TextView emptyView = (TextView) listView.getEmptyView();
            emptyView.setText(StringIds.noResults);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onListItemClick(ListView l, View v, int position) {
        // A footer tap fetches further results through restartTask rather than opening details.
        if (footerView != null && v.getId() == footerView.getId()) {
            restartTask();
        } else {
            SortablePlaceAdapter listAdapter = (SortablePlaceAdapter) getListAdapter();
            if (listAdapter != null) {
                // All current places and the tapped position go to the details list, along with
                // this intent's action and request code 0xB, which onActivityResult matches.
                PlaceIntents.startDetailsList((Place[]) listAdapter.getPlaces().toArray(
                        new Place[0]), position, this, getIntent().getAction(), 0xB);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0xB && resultCode == RESULT_OK && Place.hasPlaceExtra(intent)) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private final static String PREFERENCE_SORT = "poi_sort_type";

    private final static int SORT_DIALOG_ID = 11;

    private final static String PARAM_TYPE = "type";

    private final static String PARAM_SUBTYPE = "subtype";

}
