package com.garmin.android.obn.client.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.AbsListView;

import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The settings menu opens each screen; a changed setting is saved and read back by its user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static Activity open(Activity from, List<String> opened) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        assertFalse(type.getName(), screen.isFinishing());
        opened.add(type.getSimpleName());
        return screen;
    }

    @Test
    public void menuOpensEachSettingsScreen() throws Exception {
        Settings menu = Robolectric.buildActivity(Settings.class).setup().get();
        AbsListView list = (AbsListView) menu.findViewById(ViewIds.menuListView);
        int count = list.getAdapter().getCount();
        assertEquals(9, count);
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            shadowOf(list).performItemClick(i);
            Activity screen = open(menu, opened);
            // Avoidances and transit types are rows of the navigation and multimodal screens.
            for (String key : new String[] {"avoidance_menu", "transit_type_menu"}) {
                if (screen instanceof PreferenceActivity && ((PreferenceActivity) screen).findPreference(key) != null) {
                    PreferenceActivity prefs = (PreferenceActivity) screen;
                    int row = prefs.getPreferenceScreen().findPreference(key).getOrder();
                    shadowOf(prefs.getListView()).performItemClick(row);
                    open(screen, opened);
                }
            }
        }
        // The debug screen, by its search code (the menu's typed code needs lower-case keys Robolectric lacks).
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "10bster5!");
        open(Robolectric.buildActivity(GarminMobileActivity.class, search).setup().get(), opened);
        assertEquals("[GeneralSettings, NavigationSettings, AvoidanceSetting, SoundAndDisplaySettings, LocaleSettings, "
                + "MapLayerSettings, MultimodalSettings, TransitTypeSetting, SocialSettingsActivity, "
                + "BrirotoSettingsActivity, AboutActivity, DebugSettings]", opened.toString());
    }

    @Test
    public void avoidancesAreSavedAndTheFreePlanDropsTheLowest() {
        ActivityController<AvoidanceSetting> screen = Robolectric.buildActivity(AvoidanceSetting.class).setup();
        PreferenceScreen boxes = screen.get().getPreferenceScreen();
        // Toll roads (1) and highways (2).
        ((CheckBoxPreference) boxes.getPreference(0)).setChecked(true);
        ((CheckBoxPreference) boxes.getPreference(1)).setChecked(true);
        screen.pause();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals("3", prefs.getString("avoidances", null));
        // RouteCalculator reads it this way: with a paid plan (the default) all of it ...
        assertEquals(3, SettingsPrefs.getIntPreference(context, "avoidances", 0));
        // ... and on a free plan the lowest avoidance is cleared.
        prefs.edit().putBoolean("paid_subscription", false).commit();
        assertEquals(2, SettingsPrefs.getIntPreference(context, "avoidances", 0));
    }

    @Test
    public void theFoursquareLayerLeavesThePoiCategoryAlone() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("foursquare_data_warning", true).commit(); // its warning was seen
        ActivityController<MapLayerSettings> screen = Robolectric.buildActivity(MapLayerSettings.class).setup();
        PreferenceScreen rows = screen.get().getPreferenceScreen();
        // The nine layers; the POI layer (8) is off by default, so its category is not shown.
        assertEquals(9, rows.getPreferenceCount());
        shadowOf(screen.get().getListView()).performItemClick(7); // Foursquare (512) on
        assertEquals(9, rows.getPreferenceCount());
        screen.pause();
        assertEquals(39 | 512, prefs.getInt("map_layers", 0));
    }
}
