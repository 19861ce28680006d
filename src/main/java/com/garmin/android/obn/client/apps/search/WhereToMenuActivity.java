package com.garmin.android.obn.client.apps.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.garmin.android.obn.client.ArrayIds;
import com.garmin.android.obn.client.app.menu.MenuDefGridActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.widget.menu.MenuItemList;

/**
 * The Where To menu: a grid of the search screens. A place handed in is passed on to the chosen
 * search (search near it). Started with ACTION_PICK, the chosen search is started as a picker and
 * the place it returns is returned to the caller.
 */
public class WhereToMenuActivity extends MenuDefGridActivity {

    private static final int REQUEST_PICK = 0x10;

    private Place place;

    @Override
    protected void onCreate(Bundle icicle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);

        final Intent intent = getIntent();
        if (Place.hasPlaceExtra(intent)) {
            place = Place.fromIntent(intent);
        }

        showMenu(ArrayIds.where_to_menu);
    }

    @Override // From MenuDefGridActivity
    protected final void startMenuItem(MenuItemList items, int index) {
        final Intent it = items.get(index).getIntent();
        if (it == null) {
            return;
        }
        if (place != null) {
            place.putInto(it);
        }
        if (Intent.ACTION_PICK.equals(getIntent().getAction())) {
            it.setAction(Intent.ACTION_PICK);
            startActivityForResult(it, REQUEST_PICK);
        } else {
            startActivity(it);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked place goes back to the caller; a cancelled search leaves the menu open.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && Place.hasPlaceExtra(data)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
