package com.garmin.android.obn.client.app.menu;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.widget.menu.MenuIconAdapter;
import com.garmin.android.obn.client.widget.menu.MenuItemList;

/**
 * An activity that displays a menu definition in a grid-like view using the
 * {@link MenuIconAdapter}.
 */
public class MenuDefGridActivity extends MenuDefActivity {
	
	/**
	 * Shows a menu definition in an grid-style view (by default) using the
	 * {@link MenuIconAdapter}.
	 * 
	 * @param menuDefId The menu definition ID to inflate and a display.
	 */
	protected final void showMenu (int menuDefId) {
		final int layoutId = LayoutIds.menuGrid;
		
		MenuItemList menu = newMenuDef().loadMenu(menuDefId);
		// The view must be set before the adapter, because setMenuAdapter throws while no list
		// view has been found.
		this.setMenuDefView(menu, layoutId);
		this.setMenuAdapter(new MenuIconAdapter(this, menu));
	}
}
