/*
 * Shows the POI category menu, either the general one or the local-search one depending on the
 * launching component's class name, and lets the user choose where searches are centred. While
 * navigation is active, a dialog offers current location, my destination and, when a route exists
 * outside local search, my route. onClick records the choice in selectedOption; for the route
 * choice it also serializes the route from the current leg. startMenuItem then adds the matching
 * extras (place, serialized route or destination coordinates) to the chosen item's intent before
 * launching it. Under ACTION_PICK the child is started for a result, and a returned place is
 * passed back to this activity's caller.
 */
package com.garmin.android.obn.client.apps.poi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.ArrayIds;
import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.menu.MenuDefGridActivity;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.widget.menu.MenuDefItem;
import com.garmin.android.obn.client.widget.menu.MenuItemList;

/**
 * Displays main POI menu.
 */
public class PoiMenuActivity extends MenuDefGridActivity implements DialogInterface.OnClickListener {
    private final static String TAG = PoiMenuActivity.class.getSimpleName();

    private NavServiceConnection navState;
    private boolean localSearch; // Flag points we started from local search menu item
    /**
     * Place handed in by the launching intent, if any; it is forwarded to menu items when current
     * location is the chosen option.
     */
    private Place place;
    /**
     * Route serialized from the current leg, set only when the route option is picked; it is saved
     * and restored across recreation.
     */
    private String serializedRoute;
    /**
     * Zero until the user answers the options dialog; any value other than the route and
     * destination options is treated as current location in startMenuItem.
     */
    private int selectedOption;

    @Override
    protected void onCreate(Bundle icicle) {
        final Intent intent = getIntent();
        localSearch = intent.getComponent().getClassName().equals(
                "com.garmin.android.obn.client.apps.poi.local.LocalSearchActivity");
        // The subscription id is set before super.onCreate so it is already in place while the
        // base class creates the activity.
        if (localSearch) {
            activityHelper.setSubscriptionId(5);
        } else {
            activityHelper.setSubscriptionId(0);
        }
        super.onCreate(icicle);

        if (Place.hasPlaceExtra(intent)) {
            place = Place.fromIntent(intent);
        }

        // A recreated activity restores its earlier choice and route, and the non-null icicle also
        // keeps the options dialog from showing again below.
        if (icicle != null) {
            serializedRoute = icicle.getString(ROUTE_KEY);
            selectedOption = icicle.getInt(OPTION_KEY);
        }
        if (localSearch) {
            // We created from Local Search Menu Item. Using Local Search Menu Items and title
            showMenu(ArrayIds.localMenuItems);
            TextView titleView = (TextView) findViewById(android.R.id.title);
            titleView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, DrawableIds.titleDrawable, 0);
            setTitle(StringIds.localSearchTitle);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            showMenu(ArrayIds.poiMenuItems);
        }

        navState = GarminMobileApplication.getNavigation();

        // The dialog appears only on a first creation while navigating and before any option was
        // chosen; after a rotation, for example, icicle is non-null, so it is skipped.
        if (navState.isNavigating() && selectedOption == 0 && icicle == null) {
            showDialog(OPTIONS_DIALOG_ID);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(OPTION_KEY, selectedOption);
        // An empty or null route is not saved, so onCreate restores null for it.
        if (!TextUtils.isEmpty(serializedRoute)) {
            outState.putString(ROUTE_KEY, serializedRoute);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;
        switch (dialogId) {
            case OPTIONS_DIALOG_ID:
                final AlertDialog.Builder b = new AlertDialog.Builder(this);

                b.setTitle(StringIds.optionsTitle);

                String[] options;

                // The route entry is offered only when a route exists and this is not local
                // search; onClick relies on this by counting the dialog's list rows.
                if ((navState.getRoute() != null) && !localSearch) {
                    options = new String[] {
                            getString(StringIds.currentLocation),
                            getString(StringIds.myRoute),
                            getString(StringIds.myDestination) };
                } else {
                    options = new String[] {
                            getString(StringIds.currentLocation),
                            getString(StringIds.myDestination) };
                }

                b.setOnCancelListener(new PoiMenuCancelListener(this));
                b.setItems(options, this);

                dialog = b.create();
                break;
            default:
                dialog = super.onCreateDialog(dialogId);
                break;
        }
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        final AlertDialog ad = (AlertDialog) dialog;
        final ListView lv = ad.getListView();
        int destinationItem = 1;
        int routeItem = Integer.MAX_VALUE;
        // Three rows mean the route entry is present: 0 is current location, 1 is route, 2 is
        // destination. With two rows, 1 is destination and routeItem stays at Integer.MAX_VALUE,
        // so it never matches.
        if (lv.getChildCount() == 3) {
            routeItem = 1;
            destinationItem = 2;
        }
        // Row 0, and any row not matched below, selects current location.
        selectedOption = CURRENT_LOCATION_OPTION;
        if (item == routeItem) { // Show POI List on my route
            final int offset = navState.getCurrentLegIndex();
            final Route route = navState.getRoute();
            if (route != null) {
                // Serialization starts at the leg index that navigation reports as current.
                serializedRoute = route.serializeFrom(offset);
            }
            selectedOption = MY_ROUTE_OPTION;
        } else if (item == destinationItem) { // Show POI List from my destination
            selectedOption = MY_DESTINATION_OPTION;
        }
        dialog.dismiss();
    }

    @Override // From MenuDefGridActivity
    protected final void startMenuItem(MenuItemList items, int index) {
        MenuDefItem item = items.get(index);
        Intent it = item.getIntent();
        if (localSearch) {
            it.putExtra("searchType", "local");
        }
        // Current location and any unrecognised value, including the initial zero, fall into the
        // first branch.
        switch (selectedOption) {
            case CURRENT_LOCATION_OPTION:
            default:
                if (place != null) {
                    place.putInto(it);
                }
                Log.i(TAG, "Option: current location selected");
                break;
            case MY_ROUTE_OPTION:
                it.putExtra(ProtocolKeys.route, serializedRoute);
                Log.i(TAG, "Option: my route is selected");
                break;
            case MY_DESTINATION_OPTION:
                // If navigation has stopped since the choice, no location extra is added and the
                // item starts with its own intent only.
                if (navState.isNavigating()) {
                    Position position = new Position();
                    navState.fillDestination(position);
                    // The destination coordinates from navigation are wrapped in a coordinate
                    // place named with the my-destination string.
                    final Place my = new Place(PlaceType.COORDINATE, position.x, position.y);
                    my.setName(getString(StringIds.myDestination));
                    my.putInto(it);
                    Log.i(TAG, "Option: my destination is selected");
                }
                break;
        }

        if (it != null) {
            final String action = getIntent().getAction();
            // In pick mode the child is started for a result with request code 0xC, which
            // onActivityResult matches.
            if (action != null && action.equals(Intent.ACTION_PICK)) {
                it.setAction(Intent.ACTION_PICK);
                startActivityForResult(it, 0xC);
            } else {
                startActivity(it);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A place picked further down is returned to this activity's caller, and this menu closes.
        if (requestCode == 0xC && resultCode == RESULT_OK && Place.hasPlaceExtra(intent)) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private static final String OPTION_KEY = "SELECTED_OTION_KEY";
    private static final String ROUTE_KEY = "SEARIALIZED_ROUTE_KEY";

    private static final int CURRENT_LOCATION_OPTION = 31;
    private static final int MY_ROUTE_OPTION = 32;
    private static final int MY_DESTINATION_OPTION = 33;
    private static final int OPTIONS_DIALOG_ID = 11;
}
