package com.garmin.android.obn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.widget.menu.MenuDefInflater;
import com.garmin.android.obn.client.widget.menu.MenuDefItem;
import com.garmin.android.obn.client.widget.menu.MenuItemList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's preference defaults and the menudefs, loaded from the resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void startScreensSetTheDefaultsTheCodeReads() {
        Context context = RuntimeEnvironment.getApplication();
        // The six screens GarminMobileApplication.onCreate hands to setDefaultValues.
        for (int screen : new int[] { ArrayIds.F, ArrayIds.K, ArrayIds.H, ArrayIds.O, ArrayIds.N, ArrayIds.I }) {
            PreferenceManager.setDefaultValues(context, screen, true);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // List values are stored as strings: the readers parse them (SettingsPrefs.getIntPreference).
        assertEquals(context.getString(StringIds.default_distance_units), prefs.getString("distance_units", null));
        assertEquals(context.getString(StringIds.defaultSpeedLimitThreshold),
                prefs.getString("speed_limits_alerts_threshold", null));
        assertEquals("0", prefs.getString("route_preference", null));
        assertTrue(prefs.getBoolean("voice_directions", false));
        assertFalse(prefs.getBoolean("mm_times", true));
        // Bit masks read with getInt keep the defaults their readers give.
        assertFalse(prefs.contains("map_layers"));
    }

    @Test
    public void poiMenusLeadToTheirSubMenusAndQueries() {
        Context context = RuntimeEnvironment.getApplication();
        MenuDefInflater inflater = new MenuDefInflater(context);
        MenuItemList root = inflater.loadMenu(ArrayIds.poiMenuItems);
        assertTrue(root.size() > 1);
        for (int i = 0; i < root.size(); i++) {
            MenuDefItem item = root.get(i);
            Intent intent = item.getIntent();
            assertNotNull(context.getPackageManager().resolveActivity(intent, 0));
            assertNotNull(context.getResources().getDrawable(item.getIcon()));
            String menu = intent.getStringExtra("menu");
            if (menu != null) {
                // PoiSubCategoryMenuActivity opens the menudef named by the extra.
                int sub = context.getResources().getIdentifier(menu, "xml", context.getPackageName());
                MenuItemList items = inflater.loadMenu(sub);
                Intent query = items.get(0).getIntent();
                assertEquals("com.garmin.android.obn.client.apps.poi.PoiQueryActivity",
                        query.getComponent().getClassName());
                assertEquals(-1, query.getIntExtra("subtype", 0));
                assertNotNull(query.getExtras().get("type"));
            }
        }
    }
}
