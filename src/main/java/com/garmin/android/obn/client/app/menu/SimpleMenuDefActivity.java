package com.garmin.android.obn.client.app.menu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.BaseAdapter;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.widget.menu.MenuIconAdapter;
import com.garmin.android.obn.client.widget.menu.MenuItemList;
import com.garmin.android.obn.client.widget.menu.MenuLayoutAdapter;

/**
 * An activity that gets the menu id and display type from the intent.
 */
public final class SimpleMenuDefActivity extends MenuDefActivity {
	private Place nearPlace;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String menuId = getIntent().getStringExtra("menuid");
		Boolean isGrid = getIntent().getBooleanExtra("isGrid", false);
		BaseAdapter adapter;
		// With null type and package, the name must be the full "package:type/name" form; 0 means
		// not found, and then no menu is shown.
		int resourceId = this.getResources().getIdentifier(menuId, null, null);
		if(resourceId != 0) {
			MenuItemList menu = newMenuDef().loadMenu(resourceId);
			if(isGrid) {
				setMenuDefView(menu, LayoutIds.menuGrid);
				adapter = new MenuIconAdapter(this, menu);
			} else {
				setMenuDefView(menu, LayoutIds.menuList);
				adapter = new MenuLayoutAdapter(this, menu);
			}
			
			setMenuAdapter(adapter);
		}
		
		// Retrieve a place attached to the launching intent, if any.
		Intent intent = this.getIntent();
		// nearPlace stays null without a place extra, and startMenuItem then starts the item
		// without one.
		if (Place.hasPlaceExtra(intent)) {
			nearPlace = Place.fromIntent(intent);
		} else {
			Log.i("SimpleMenuDefActivity", "No Place Attached to the intent");			
		}
	}

	@Override
	protected final void startMenuItem (MenuItemList choices, int position) {
		Intent intent = choices.get(position).getIntent();
		if (intent != null) {
			// Copy extras of the current intent to send to the next activity if set	
			if(getIntent().getBooleanExtra("forwardExtras", false)) {  
				// The flag can only read true when the launching intent has extras, so getExtras()
				// is non-null here.
				intent.putExtras(getIntent().getExtras());
			}
			// Attach the near place, if any
			if (nearPlace != null) {
				// This is attached after the copy, so a value written under a key that was also
				// copied replaces the copied one.
				nearPlace.putInto(intent);
			} else {
				Log.i("SimpleMenuDefActivity", "Near location not attached");
			}
			startActivity(intent);
		}
	}
}
