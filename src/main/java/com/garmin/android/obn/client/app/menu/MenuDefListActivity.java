package com.garmin.android.obn.client.app.menu;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.widget.menu.MenuItemList;
import com.garmin.android.obn.client.widget.menu.MenuLayoutAdapter;

/**
 * An activity that displays a menu definition in a list-like view using the
 * {@link MenuLayoutAdapter}.
 */
public class MenuDefListActivity extends MenuDefActivity {
	/**
	 * Shows a menu definition in an list-style view (by default) using the
	 * {@link MenuLayoutAdapter}.
	 * 
	 * @param menuDefId The menu definition ID to inflate and a display.
	 */
	protected final void showMenu (int menuDefId) {
		final int layoutId = LayoutIds.menuList;
		
		MenuItemList menu = newMenuDef().loadMenu(menuDefId);
		// The view must be set before the adapter, because setMenuAdapter throws while no list
		// view has been found.
		this.setMenuDefView(menu, layoutId);
		this.setMenuAdapter(new MenuLayoutAdapter(this, menu));
	}


}
