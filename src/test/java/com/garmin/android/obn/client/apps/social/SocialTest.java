package com.garmin.android.obn.client.apps.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.settings2.SocialSettingsActivity;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubs.social.SocialServer;

/** Log in and out of Twitter through the stand-in; find venues near, pick one and check in. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    private SocialServer server;

    @Before
    public void start() throws Exception {
        server = new SocialServer();
        server.start();
        SocialServer.redirect();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @Test
    public void twitterLogInAndOut() throws Exception {
        Activity screen = Robolectric.buildActivity(SocialSettingsActivity.class).setup().get();
        Button twitter = (Button) screen.findViewById(ViewIds.twitter_button);
        assertEquals(screen.getString(StringIds.log_in), twitter.getText().toString());
        twitter.performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        SocialLoginActivity page = Robolectric.buildActivity(SocialLoginActivity.class, login).setup().get();
        // The request token comes from the stand-in, then its sign-in page is loaded.
        await(() -> shadowOf(page.webView).getLastLoadedUrl() != null);
        // The user allows the app: the page redirects to the callback with a verifier.
        shadowOf(page.webView).getWebViewClient()
                .onPageStarted(page.webView, "oauth://com.garmin.twitter?oauth_verifier=v1", null);
        await(page::isFinishing);
        assertTrue(TwitterSettings.isLoggedIn());
        shadowOf(screen).receiveResult(login, shadowOf(page).getResultCode(), null);
        assertEquals(screen.getString(StringIds.log_out), twitter.getText().toString());
        twitter.performClick();
        assertFalse(TwitterSettings.isLoggedIn());
        assertEquals(screen.getString(StringIds.log_in), twitter.getText().toString());
    }

    @Test
    public void venuesNearArePickedAndCheckedIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("foursquare.oauth.token", "user-token").commit();
        FoursquareApi.markFoursquareWarningShown(context);
        Place here = new Place(PlaceType.COORDINATE, GeoDistance.toFixedAngle(38.8814), GeoDistance.toFixedAngle(-94.8191));
        Intent intent = new Intent(context, SocialFragmentActivity.class)
                .putExtra("foursquare.express.checkin", true).putExtra("network_type", 1);
        here.putInto(intent);
        ActivityController<SocialFragmentActivity> venues = Robolectric.buildActivity(SocialFragmentActivity.class, intent).setup();
        PlaceListFragment2 list = (PlaceListFragment2) venues.get().tabs.getItem(0);
        await(() -> list.adapter != null);
        assertTrue(list.adapter.getCount() > 0);
        Place venue = list.adapter.getPlaceAt(0);
        ListView rows = list.getListView();
        shadowOf(rows).performItemClick(0);
        Intent details = shadowOf(venues.get()).getNextStartedActivity();
        assertEquals(venue.getName(), Place.fromIntent(details).getName());
        // The details screen's check-in button sends the place with the message.
        Intent checkin = new Intent(context, SocialCheckinFragmentActivity.class).putExtras(details)
                .putExtra("CHECKIN_TYPE", 1).putExtra("checkin.status_message", "Lunch");
        Activity result = Robolectric.buildActivity(SocialCheckinFragmentActivity.class, checkin).setup().get();
        await(() -> !server.checkins.isEmpty());
        SocialServer.Checkin got = server.checkins.get(0);
        assertEquals("foursquare", got.network);
        assertEquals("Lunch", got.message);
        assertEquals("user-token", got.token);
        await(() -> shadowOf(result).getResultCode() == Activity.RESULT_OK);
    }
}
