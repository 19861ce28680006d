package com.garmin.android.obn.client.app.menu;

import android.view.View;
import android.widget.AdapterView;

/**
 * An item click listener that calls the activity's <code>startMenuItem()</code>
 * method.
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MenuDefActivity activity;

	MenuItemClickListener(MenuDefActivity activity) {
		this.activity = activity;
	}

	/**
	 * Handles the item click event by passing the position to the parent
	 * activity via its <code>startMenuItem()</code> method.
	 *
	 * @see MenuDefActivity#startMenuItem
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
	                              int position, long id) {
		// menuModel is read at click time, so clicks always index the model passed to the latest
		// setMenuDefView call.
		activity.startMenuItem(activity.menuModel, position);
	}
}
