/*
 * Shows the shortcut menu. For a chosen entry, it asks the launcher to install a home-screen
 * shortcut built from the entry's label, icon and target class. The POI shortcut entry is instead
 * started for a result, and this activity finishes once that returns RESULT_OK with request code
 * 11.
 */
package com.garmin.android.obn.client;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.garmin.android.obn.client.app.menu.MenuDefListActivity;
import com.garmin.android.obn.client.widget.menu.MenuDefItem;
import com.garmin.android.obn.client.widget.menu.MenuItemList;

public class CreateShortCutActivity extends MenuDefListActivity {

	@Override
	protected final void startMenuItem(MenuItemList itemList, int itemId) {

		MenuDefItem item = itemList.get(itemId);
		int labelId = item.getLabel();
		int iconId = item.getIcon();
		Intent cmpIntent = item.getIntent();
		ComponentName compName = cmpIntent.getComponent();
		// The entry's intent needs an explicit component, because a null component would throw
		// here.
		String classname = compName.getClassName();

		if (classname.equals("com.garmin.android.obn.client.apps.poi.PoiShortcutMenuActivity")) {
			startActivityForResult(cmpIntent,11);
		} else {
			// The shortcut opens the activity class named here and passes the chosen class name in
			// the starting_intent extra, rather than launching that class directly.
			Intent serviceIntent = new Intent(this, GarminMobileActivity.class);
	        serviceIntent.putExtra("starting_intent", cmpIntent.getComponent().getClassName());

	        Intent shortCutIntent = new Intent();
	        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, serviceIntent);
	        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(labelId));
	        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
			    Intent.ShortcutIconResource.fromContext(this, iconId));
	        shortCutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
	        sendBroadcast(shortCutIntent);

	        finish();
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showMenu(ArrayIds.shortcutMenu);
		setTitle(StringIds.createShortcutTitle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other results leave the menu open so another entry can be picked.
		if (requestCode == 11 && resultCode == RESULT_OK) {
			finish();
		}
	}
}
