package com.garmin.android.obn.client.apps.wikipedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.apps.location.AdvancedLocationDetailsActivity;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.proto.ProtoQuery;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.mpm.bounds.Bounds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.online.WikiPages;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** Nearby Wikipedia places from the online stand-in, the data warning, then the article view. */
@RunWith(RobolectricTestRunner.class)
public class WikipediaTest {
    @Rule
    public Online online = new Online();

    private static int semi(double degrees) {
        return (int) (degrees * 2147483648.0 / 180);
    }

    @Test
    public void nearbyPlaceOpensArticleAfterWarning() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("street_views", false).commit();
        Bounds kansasCity = new Bounds(semi(39.2), semi(-94.8), semi(38.95), semi(-94.4));
        PlaceList found = (PlaceList) new ProtoQuery(RuntimeEnvironment.getApplication(),
                new WikipediaPlaceSearch(RuntimeEnvironment.getApplication(), Arrays.asList(kansasCity))).call();
        Place station = null;
        for (Place place : (List<Place>) found.getPlaces()) {
            if ("Union Station (Kansas City)".equals(place.getName())) {
                station = place;
            }
        }
        assertEquals(39.0849, station.getLatitudeDegrees(), 1e-3);

        // The map opens the place's details: its own intent leads to the data warning.
        Activity map = Robolectric.setupActivity(Activity.class);
        PlaceIntents.startAdvancedDetails(station, map, Intent.ACTION_VIEW, 0, 0);
        Intent warning = shadowOf(map).getNextStartedActivity();
        assertEquals(WikipediaDataWarningActivity.class.getName(), warning.getComponent().getClassName());
        WikipediaDataWarningActivity warn =
                Robolectric.buildActivity(WikipediaDataWarningActivity.class, warning).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(warn.isFinishing());

        Intent details = shadowOf(warn).getNextStartedActivity();
        AdvancedLocationDetailsActivity article =
                Robolectric.buildActivity(AdvancedLocationDetailsActivity.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) article.findViewById(ViewIds.wiki_web_view);
        assertEquals("http://en.m.wikipedia.org/wiki/Union_Station_(Kansas_City)",
                shadowOf(web).getLastLoadedUrl());

        // The page host's loopback stand-in serves the article; the page then finishes loading.
        WikiPages pages = WikiPages.start();
        try {
            String url = shadowOf(web).getLastLoadedUrl();
            String html = new String(new URL(url.replace("http://en.m.wikipedia.org/", pages.getUrl()))
                    .openStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("Union Station (Kansas City)"));
            web.loadDataWithBaseURL(url, html, "text/html", "utf-8", url);
            WebViewClient client = shadowOf(web).getWebViewClient();
            client.onPageFinished(web, url);
            assertEquals(View.GONE, article.findViewById(ViewIds.loading_progress).getVisibility());
            // A link leading away from the article goes to the browser.
            assertTrue(client.shouldOverrideUrlLoading(web, pages.getUrl() + "wiki/Liberty_Memorial"));
            assertEquals(Intent.ACTION_VIEW, shadowOf(article).getNextStartedActivity().getAction());
        } finally {
            pages.stop();
        }
    }
}
