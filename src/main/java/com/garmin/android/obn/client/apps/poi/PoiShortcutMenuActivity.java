/*
 * Turns a POI menu entry into a home-screen shortcut, using the general or the local shortcut menu
 * as the intent's menu extra selects. Subcategory entries are forwarded to the subcategory
 * activity in shortcut-creation mode; when it reports success, this activity also finishes with
 * success. Any other entry is turned at once into a launcher install-shortcut broadcast that
 * carries the item's label, icon and launch intent.
 */
package com.garmin.android.obn.client.apps.poi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.garmin.android.obn.client.ArrayIds;
import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.menu.MenuDefListActivity;
import com.garmin.android.obn.client.widget.menu.MenuDefItem;
import com.garmin.android.obn.client.widget.menu.MenuItemList;

/**
 * Showing POI search menu items.
 */
public class PoiShortcutMenuActivity extends MenuDefListActivity {
    private boolean localMenu; // Flag point we opened from local search menu item

    @Override
    protected void onCreate(Bundle icicle) {
        String menu = getIntent().getStringExtra("menu");
        if (menu != null) {
            // Only the exact value local selects the local menu; a missing or different extra
            // leaves the general one.
            localMenu = menu.equals("local");
        }
        super.onCreate(icicle);
        if (localMenu) {
            // We created to customize shortcuts to access local search services
            showMenu(ArrayIds.shortcutLocalItems);
            TextView titleView = (TextView) findViewById(android.R.id.title);
            titleView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, DrawableIds.titleDrawable, 0);
            setTitle(StringIds.localSearchTitle);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            showMenu(ArrayIds.shortcutItems);
        }
    }

    @Override // From MenuDefListActivity
    protected final void startMenuItem(MenuItemList items, int index) {
        MenuDefItem item = items.get(index);
        final Intent it = item.getIntent();
        final int label = item.getLabel();
        final int icon = item.getIcon();
        final String pname = it.getComponent().getClassName();
        boolean poiSubCategories = pname.equals(
                "com.garmin.android.obn.client.apps.poi.PoiSubCategoryMenuActivity");
        // Subcategory entries need a further choice, so the item's icon and label resource ids are
        // sent along and the result is awaited with request code 0xB.
        if (poiSubCategories) {
            // Add POI's subcategories list activity to shortcuts list
            if (localMenu) {
                it.putExtra("searchType", "local");
            }
            it.putExtra("icon_id", icon);
            it.putExtra("cat_title", label);
            it.setAction(ACTION_SHORTCUT);
            startActivityForResult(it, 0xB);
        } else {
            // Add POI by category or name list activity to shortcuts list
            final Intent intent = item.getIntent();
            // The shortcut opens a fixed activity, passing the real target class name under
            // starting_intent and copying the item's extras.
            Intent shortcutIntent = new Intent(this, GarminMobileActivity.class);
            shortcutIntent.putExtra("starting_intent", intent.getComponent().getClassName());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                shortcutIntent.putExtras(extras);
            }
            Intent shortcut = new Intent();
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            // label and icon are resource ids: one is resolved to text here, and the other is
            // wrapped as an icon resource of this package.
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(label));
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, icon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(shortcut);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0xB && resultCode == RESULT_OK) {
            setResult(RESULT_OK); // Notify the calling activity to finish
            finish();
        }
    }

    private final static String ACTION_SHORTCUT = "ACTION_CREATE_SHORTCUT";

}
