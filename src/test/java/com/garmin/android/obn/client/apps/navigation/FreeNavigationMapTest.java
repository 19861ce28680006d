package com.garmin.android.obn.client.apps.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.mpm.ui.MapActivity;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.service.nav.Maneuver;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.service.nav.RouteGuidanceTest;
import com.garmin.android.obn.client.util.format.UnitsFormatter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Without a paid plan, the map opened while navigating is the drive map with the route's guidance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class FreeNavigationMapTest {
    @Rule
    public final Online online = new Online();

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @Test
    public void showsTheRoutesGuidanceAndStopsNavigation() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("paid_subscription", false).commit();
        ShadowLooper.idleMainLooper();
        NavServiceConnection nav = RouteGuidanceTest.guideFromMainSt();

        MapActivity picker = Robolectric.buildActivity(MapActivity.class).setup().get();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(FreeNavigationMapActivity.class.getName(), next.getComponent().getClassName());
        FreeNavigationMapActivity map = Robolectric.buildActivity(FreeNavigationMapActivity.class, next).setup().get();
        // The route's totals and its first turn show; the next button steps to the turn onto Main St.
        Route route = nav.getRoute();
        UnitsFormatter units = new UnitsFormatter(map);
        TextView turn = (TextView) map.findViewById(ViewIds.maneuver_text);
        await(() -> turn.getText().toString().startsWith("1. "));
        assertEquals("Distance: " + units.formatDistance(route.getDistance()),
                ((TextView) map.findViewById(ViewIds.route_time)).getText().toString());
        Maneuver second = route.getManeuver(route.findNextManeuver(route.getFirstManeuverIndex()));
        map.findViewById(ViewIds.next_maneuver_button).performClick();
        assertEquals("2. Main St", turn.getText().toString());
        assertEquals(units.formatDistance(second.getSubType()),
                ((TextView) map.findViewById(ViewIds.maneuver_distance)).getText().toString());

        // Stop navigation: guidance ends and the main menu comes back.
        shadowOf(map).clickMenuItem(14);
        await(() -> !nav.isNavigating());
        assertEquals(GarminMobileActivity.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }
}
