package com.garmin.android.obn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.app.menu.SimpleMenuDefActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Day/night: the setting switches the app's theme, restarts visible screens and tells listeners. */
@RunWith(RobolectricTestRunner.class)
public class DayNightTest {
    static final class Counter implements DayNightListener {
        int calls;

        public void onDayNightChanged() {
            calls++;
        }
    }

    private static int theme(Activity activity) {
        return shadowOf(activity).callGetThemeResId();
    }

    @Test
    public void settingSwitchesThemeAndTellsListeners() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("day_night_mode", "1").commit();
        DayNightManager manager = GarminMobileApplication.getDataManager();
        Counter counter = new Counter();
        manager.addDayNightListener(counter);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleMenuDefActivity.class)
                .putExtra("menuid", "com.garmin.android.obn.client:xml/shortcutmenu");
        ActivityController<SimpleMenuDefActivity> screen = Robolectric.buildActivity(SimpleMenuDefActivity.class, intent).setup();
        Activity day = screen.get();
        assertEquals(StyleIds.default_theme, theme(day));

        prefs.edit().putString("day_night_mode", "2").commit();
        ShadowLooper.idleMainLooper();
        assertEquals(1, counter.calls);
        assertTrue(manager.isNightMode());
        // The visible screen was made again in the night theme.
        assertNotSame(day, screen.get());
        assertEquals(StyleIds.night_theme, theme(screen.get()));

        // A change while the screen is paused restarts it when it comes back.
        screen.pause();
        prefs.edit().putString("day_night_mode", "1").commit();
        Activity paused = screen.get();
        screen.resume();
        ShadowLooper.idleMainLooper();
        assertNotSame(paused, screen.get());
        assertEquals(StyleIds.default_theme, theme(screen.get()));

        // Listeners also hear of subscription changes; an unrelated setting is not news.
        prefs.edit().putString("distance_units", "1").commit();
        assertEquals(2, counter.calls);
        prefs.edit().putBoolean("paid_subscription", false).commit();
        assertEquals(3, counter.calls);
        assertFalse(manager.isSubscribed());
        manager.removeDayNightListener(counter);
    }
}
