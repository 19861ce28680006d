package com.garmin.android.obn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garmin.android.obn.client.app.menu.SimpleMenuDefActivity;
import com.garmin.android.obn.client.service.nav.NavService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** NavService hears when the first screen shows and when the last one goes away. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {
    private static String next(ShadowApplication app) {
        Intent intent = app.getNextStartedService();
        if (intent == null) {
            return null;
        }
        assertEquals(NavService.class.getName(), intent.getComponent().getClassName());
        return intent.getAction();
    }

    @Test
    public void foregroundAndBackgroundFollowVisibleScreens() throws Exception {
        // The counter outlives one test's screens, so each test starts it afresh.
        Field instance = AppLifecycle.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.clearStartedServices();
        Intent intent = new Intent(app, SimpleMenuDefActivity.class)
                .putExtra("menuid", "com.garmin.android.obn.client:xml/shortcutmenu");

        ActivityController<SimpleMenuDefActivity> first = Robolectric.buildActivity(SimpleMenuDefActivity.class, intent).setup();
        assertEquals("NavService.appInForeground", next(shadowApp));

        // One screen opens another, which resumes in a later main-thread message: no trip to the
        // background in between.
        first.pause();
        ShadowLooper.idleMainLooper();
        ActivityController<SimpleMenuDefActivity> second = Robolectric.buildActivity(SimpleMenuDefActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        assertNull(next(shadowApp));

        second.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("NavService.appInBackground", next(shadowApp));
        first.resume();
        assertEquals("NavService.appInForeground", next(shadowApp));
    }
}
