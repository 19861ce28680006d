package com.garmin.android.obn.client.apps.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.location.AdvancedLocationDetailsActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceSocial;
import com.garmin.android.obn.client.nav.NavServiceConnection;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import stubs.social.SocialServer;

/** Log in and out of Twitter, Foursquare and Facebook through the stand-ins; find venues near, pick one and check in (Foursquare, Facebook). */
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
    public void logInAndOutOfEachNetwork() throws Exception {
        // The SDK session lives as long as the process: start logged out whatever ran before.
        FacebookHelper.logout(RuntimeEnvironment.getApplication());
        FacebookHelper.markDataWarningShown(RuntimeEnvironment.getApplication());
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
        // Foursquare hands its token back in the redirect of its sign-in page.
        FoursquareApi.markFoursquareWarningShown(screen);
        Button foursquare = (Button) screen.findViewById(ViewIds.foursquare_button);
        foursquare.performClick();
        login = shadowOf(screen).getNextStartedActivity();
        SocialLoginActivity page2 = Robolectric.buildActivity(SocialLoginActivity.class, login).setup().get();
        assertTrue(shadowOf(page2.webView).getLastLoadedUrl().contains("client_id=foursquare-client"));
        shadowOf(page2.webView).getWebViewClient()
                .onPageStarted(page2.webView, "https://example.invalid/#access_token=fs1", null);
        assertEquals("fs1", PreferenceManager.getDefaultSharedPreferences(screen).getString("foursquare.oauth.token", null));
        shadowOf(screen).receiveResult(login, shadowOf(page2).getResultCode(), null);
        assertEquals(screen.getString(StringIds.log_out), foursquare.getText().toString());
        foursquare.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).contains("foursquare.oauth.token"));
        // Facebook's sign-in page opens in a dialog and hands the token back in its redirect.
        Button facebook = (Button) screen.findViewById(ViewIds.facebook_button);
        facebook.performClick();
        WebView page3 = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(page3).getWebViewClient().onPageStarted(page3, "fbconnect://success#access_token=fb-token&expires_in=0", null);
        assertEquals(screen.getString(StringIds.log_out), facebook.getText().toString());
        facebook.performClick();
        assertFalse(FacebookHelper.isLoggedIn(screen));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).contains("facebook.oauth.token"));
        assertEquals(screen.getString(StringIds.log_in), facebook.getText().toString());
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
        FoursquarePlaceListFragment list = (FoursquarePlaceListFragment) venues.get().tabs.getItem(0);
        await(() -> list.adapter != null);
        assertTrue(list.adapter.getCount() > 0);
        Place venue = list.adapter.getPlaceAt(0);
        ListView rows = list.getListView();
        shadowOf(rows).performItemClick(0);
        Intent details = shadowOf(venues.get()).getNextStartedActivity();
        assertEquals(venue.getName(), Place.fromIntent(details).getName());
        // On the venue's details screen the user writes a message and checks in.
        Activity venueScreen = Robolectric.buildActivity(AdvancedLocationDetailsActivity.class, details).setup().get();
        Button checkinButton = (Button) venueScreen.findViewById(ViewIds.checkinButton);
        await(checkinButton::isEnabled);
        ((EditText) venueScreen.findViewById(ViewIds.statusEdit)).setText("Lunch");
        checkinButton.performClick();
        Intent checkin = shadowOf(venueScreen).getNextStartedActivity();
        Activity result = Robolectric.buildActivity(SocialCheckinFragmentActivity.class, checkin).setup().get();
        await(() -> !server.checkins.isEmpty());
        SocialServer.Checkin got = server.checkins.get(0);
        assertEquals("foursquare", got.network);
        assertEquals("Lunch", got.message);
        assertEquals("user-token", got.token);
        await(() -> shadowOf(result).getResultCode() == Activity.RESULT_OK);
        assertEquals("OK! We've got you @ " + venue.getName() + ". You've been here 1 time.",
                ((TextView) result.findViewById(ViewIds.checkin_message)).getText().toString());
        assertEquals("You're the mayor of " + venue.getName() + "!",
                ((TextView) result.findViewById(ViewIds.mayorship_text)).getText().toString());
    }

    @Test
    public void venuesListOpenedAgainDuringGuidanceLoads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("foursquare.oauth.token", "user-token").commit();
        FoursquareApi.markFoursquareWarningShown(context);
        Place here = new Place(PlaceType.COORDINATE, GeoDistance.toFixedAngle(38.8814), GeoDistance.toFixedAngle(-94.8191));
        ShadowLooper.idleMainLooper();
        NavServiceConnection nav = GarminMobileApplication.getNavigation();
        nav.startRoute(new ArrayList<>(Arrays.asList(here)), 0, 0);
        await(nav::isRunning);
        try {
            Intent intent = new Intent(context, SocialFragmentActivity.class).putExtra("network_type", 1);
            here.putInto(intent);
            // The first opening asks once where to search from; the next one just lists.
            Robolectric.buildActivity(SocialFragmentActivity.class, intent).setup();
            SocialFragmentActivity again = Robolectric.buildActivity(SocialFragmentActivity.class, intent).setup().get();
            FoursquarePlaceListFragment list = (FoursquarePlaceListFragment) again.tabs.getItem(0);
            await(() -> list.adapter != null);
        } finally {
            nav.stop();
        }
    }

    @Test
    public void venueMayorGetsTheSmallPhotoOfTheirPrefixAndSuffix() throws Exception {
        Place venue = FoursquareApi.parsePlace(new JSONObject("{\"id\":\"v1\",\"name\":\"Cafe\","
                + "\"location\":{\"lat\":38.88,\"lng\":-94.82},\"mayor\":{\"user\":{\"id\":\"u1\",\"firstName\":\"Ann\","
                + "\"photo\":{\"prefix\":\"https://img.example/user/\",\"suffix\":\"/ann.jpg\"}}}}"));
        assertEquals("https://img.example/user/36x36/ann.jpg", venue.getExtras().getBundle("social.mayor").getString("photo"));
    }

    @Test
    public void facebookPlacesNearArePickedAndCheckedIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The SDK session lives as long as the process: start logged out whatever ran before.
        FacebookHelper.logout(context);
        FacebookHelper.markDataWarningShown(context);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(38.8814);
        fix.setLongitude(-94.8191);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Place here = new Place(PlaceType.COORDINATE, GeoDistance.toFixedAngle(38.8814), GeoDistance.toFixedAngle(-94.8191));
        // The map's Facebook button opens the list with network type 2.
        Intent intent = new Intent(context, SocialFragmentActivity.class)
                .putExtra("foursquare.express.checkin", true).putExtra("network_type", 2);
        here.putInto(intent);
        SocialFragmentActivity venues = Robolectric.buildActivity(SocialFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Not logged in: the list asks to; the sign-in page hands the user's token back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(page).getWebViewClient().onPageStarted(page, "fbconnect://success#access_token=fb-token&expires_in=0", null);
        assertEquals("fb-token", PreferenceManager.getDefaultSharedPreferences(context).getString("facebook.oauth.token", null));
        PlaceListFragment list = (PlaceListFragment) venues.tabs.getItem(0);
        await(() -> list.getListAdapter() != null && list.getListAdapter().getCount() > 0);
        Place venue = (Place) list.getListAdapter().getItem(0);
        shadowOf(list.getListView()).performItemClick(0);
        Intent details = shadowOf(venues).getNextStartedActivity();
        assertEquals(venue.getName(), Place.fromIntent(details).getName());
        Activity venueScreen = Robolectric.buildActivity(AdvancedLocationDetailsActivity.class, details).setup().get();
        ((EditText) venueScreen.findViewById(ViewIds.statusEdit)).setText("Dinner");
        venueScreen.findViewById(ViewIds.checkinButton).performClick();
        await(() -> !server.checkins.isEmpty());
        SocialServer.Checkin got = server.checkins.get(0);
        assertEquals("facebook", got.network);
        assertEquals(PlaceSocial.getSocialNetworkId(venue), got.venueId);
        assertEquals("Dinner", got.message);
        assertEquals("fb-token", got.token);
    }
}
