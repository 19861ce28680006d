package com.garmin.android.obn.client.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.AbsListView;

import com.garmin.android.obn.client.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings menu opens each screen; a changed setting is saved and read back by its user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void menuOpensEachSettingsScreen() throws Exception {
        Activity menu = Robolectric.buildActivity(Settings.class).setup().get();
        AbsListView list = (AbsListView) menu.findViewById(ViewIds.menuListView);
        int count = list.getAdapter().getCount();
        assertEquals(9, count);
        for (int i = 0; i < count; i++) {
            shadowOf(list).performItemClick(i);
            Intent next = shadowOf(menu).getNextStartedActivity();
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            assertFalse(type.getName(), screen.isFinishing());
        }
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
}
