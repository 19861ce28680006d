/*
 * Lets the user reorder or remove route stops and then starts routing through the edited list. The
 * list begins with the destination from the launching intent, followed by the navigation service's
 * current waypoints. Context menu actions edit the shared places list and rebuild the adapter. The
 * confirm button hands the list to the navigation service and opens the map.
 */
package com.garmin.android.obn.client.mpm.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.GarminListActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.opengl.OpenGlTiledMapActivity;
import com.garmin.android.obn.client.nav.NavServiceConnection;

import java.util.ArrayList;

public class EditViaActivity extends GarminListActivity implements
        View.OnClickListener, View.OnCreateContextMenuListener
{
    /**
     * Position 0 holds the intent's destination and the rest is a new list built from the
     * navigation waypoints, so edits here change only this list until confirm.
     */
    private ArrayList places;
    private Button confirmButton;
    /**
     * Set in onCreateContextMenu and read in onContextItemSelected, which relies on that call
     * order.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set the content view
        setContentView( LayoutIds.editVia );

        NavServiceConnection conn = GarminMobileApplication.getNavigation();

        places = new ArrayList(conn.getWaypoints());

        Place destination = Place.fromIntent(getIntent());
        places.add(0, destination);

        confirmButton = (Button) findViewById(ViewIds.confirmButton);
        confirmButton.setOnClickListener(this);

        setListAdapter(new PlaceListAdapter(this, places));

        // The menu is registered only when there is more than one place, and removing down to one
        // unregisters it, so the last place cannot be removed.
        if (places.size() > 1)
        {
            registerForContextMenu(getListView());
        }

        setTitle(StringIds.editViaTitle);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo)
    {
        selectedIndex = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        // Menu ids are 0 for move up, 1 for remove and 2 for move down; the first item gets no
        // move up and the last gets no move down.
        if (selectedIndex > 0)
        {
            menu.add(0, 0, 0, StringIds.moveUp);
        }

        menu.add(0, 1, 0, StringIds.remove);

        if (selectedIndex < places.size() - 1)
        {
            menu.add(0, 2, 0, StringIds.moveDown);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 0:
                Place place = (Place) places.get(selectedIndex);
                // Inserts the place one slot earlier, then removes its old slot, which is now one
                // further along: [A,B,C] at index 2 becomes [A,C,B,C], then [A,C,B].
                places.add(selectedIndex - 1, place);
                places.remove(selectedIndex + 1);
                break;
            case 1:
                places.remove(selectedIndex);

                if (places.size() == 1)
                {
                    unregisterForContextMenu(getListView());
                }
                break;
            case 2:
                place = (Place) places.get(selectedIndex);
                // Inserts the place two slots later, appending when that index equals the size,
                // then removes the original: [A,B,C] at index 1 becomes [A,B,C,B], then [A,C,B].
                if (selectedIndex + 2 == places.size())
                {
                    places.add(place);
                }
                else
                {
                    places.add(selectedIndex + 2, place);
                }
                places.remove(selectedIndex);
                break;
        }

        // A new adapter is set after each change so the list view shows the edited order.
        setListAdapter(new PlaceListAdapter(this, places));
        return true;
    }

    public void onClick(View v)
    {
        if (v.getId() == ViewIds.confirmButton)
        {
            NavServiceConnection conn = GarminMobileApplication.getNavigation();

            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            // The vehicle preference is stored as a string, so a non-numeric value makes parseInt
            // throw NumberFormatException.
            int vehicle = Integer.parseInt(prefs.getString("vehicle", "0"));

            int preference = getIntent().getIntExtra("route_preference", 0);

            // The ordered list, destination first, becomes the route; the code then returns to the
            // main menu, opens the map and finishes this screen.
            conn.startRoute(places, vehicle, preference);

            GarminMobileActivity.returnToMainMenu(this);

            startActivity(new Intent(this, OpenGlTiledMapActivity.class));
            finish();
        }
    }
}
