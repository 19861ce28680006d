package com.garmin.android.obn.client.app.menu;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.widget.menu.MenuDefInflater;
import com.garmin.android.obn.client.widget.menu.MenuItemList;

/**
 * An activity that (by default) displays a menu supplied by calling one of the
 * <code>setMenuDef</code> methods. A default menu item click listener is 
 * applied that is run on clicking any item. However, you can extend the
 * activity and override the {@link #startMenuItem} to respond with your own
 * custom behavior.
 */
public abstract class MenuDefActivity extends GarminActivity {
	
	/** The item click listener. This will call startMenuItem(). */
	// This needs to be instantiated immediately so that it can be
	// attached when onContentChanged() is called.
	private AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);

	/** The currently displayed menu. */
	MenuItemList menuModel;

	/** The current list. */
	private AbsListView listView;

	/** The ID of the list view used by the selected layout. */
	private int listViewId;

	/**
	 * Sets the menu definition view.  This must be called instead of
	 * {@link #setContentView(int)}.
	 *
	 * @param menuModel The menu model to display.  This is retained for later
	 * use.
	 * @param layoutResId The menu view ID that corresponds to the layout type
	 * required for the specified menu model.
	 */
	protected final void setMenuDefView(MenuItemList menuModel, int layoutResId) {

		// Use a fixed AbsListView ID so the same layouts can be used.
		listViewId = ViewIds.menuListView;

		// Stored before the content changes because the click listener reads this field at click
		// time, so it must match the layout about to be set.
		this.menuModel = menuModel;

		// Remove listeners and adapter from prior list view, if any.
		if (null != this.listView) {
			// The old list view is detached so it no longer forwards clicks or holds the old
			// adapter once the layout is replaced.
			listView.setOnItemClickListener(null);
			listView.setAdapter(null);
		}

		// This will in turn call through to onContentChanged().
		this.setContentView(layoutResId);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		// Configure the list view with a click listener.
		listView = (AbsListView) this.findViewById(listViewId);

		// This runs on every setContentView call, so any layout used here must contain an
		// AbsListView with listViewId, or this throws.
		if (null != listView) {
			listView.setOnItemClickListener(itemClickListener);
		} else {
			// Something is seriously wrong.
			throw new RuntimeException("No AbsListView was found with the id attribute: " + listViewId);
		}
	}

	/**
	 * Sets the list adapter. You must need to have first called
	 * {@link #setMenuDefView} prior to calling this method.
	 */
	protected final void setMenuAdapter(ListAdapter adapter) {
		// listView is only assigned in onContentChanged, so calling this before setMenuDefView
		// throws instead of silently dropping the adapter.
		if (null != listView) {
			listView.setAdapter(adapter);
		} else {
			throw new RuntimeException("Your content must be first be set using the 'setMenuDefView' method.");
		}
	}

	/**
	 * Returns a new instance of {@link MenuDefInflater} for inflating menu
	 * definition files.
	 */
	protected final MenuDefInflater newMenuDef() {
		return new MenuDefInflater(this);
	}

	/** The default action for a menu item is to start it's intent. */
	protected void startMenuItem(MenuItemList menu, int position) {
		// Items without an intent do nothing when clicked.
		Intent intent = menu.get(position).getIntent();
		if (intent != null) {
			startActivity(intent);
		}
	}
}
