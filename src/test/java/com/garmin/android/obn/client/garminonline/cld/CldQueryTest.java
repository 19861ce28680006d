package com.garmin.android.obn.client.garminonline.cld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.apps.citysearch.CitySearchTask;
import com.garmin.android.obn.client.apps.poi.PoiSearchQuery;
import com.garmin.android.obn.client.apps.weather.WeatherData;
import com.garmin.android.obn.client.apps.weather.WeatherDelegate;
import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.query.ServiceErrorException;
import com.garmin.android.obn.client.garminonline.query.TransactionException;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;
import com.garmin.android.obn.client.garminonline.subscription.sensis.SensisSubscriptionManager;
import com.garmin.android.obn.client.garminonline.subscription.sensis.SubscriptionInfo;
import com.garmin.android.obn.client.mpm.bounds.Bounds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

import stubs.online.OnlineServer;

/** Key/value (cld) queries from the app's request classes to the online service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CldQueryTest {
    private OnlineServer server;
    private Context context;

    private static int semi(double degrees) {
        return (int) Math.round(degrees * (1L << 31) / 180.0);
    }

    /** The test's own call: a key and a paid plan, in the subscription manager's storage. */
    public static void putKey(Context context, String key) {
        HashMap headers = new HashMap();
        headers.put("productname", "Test plan");
        ((SensisSubscriptionManager) SubscriptionManager2.getInstance(context))
                .saveSubscription(key, SubscriptionInfo.fromMap(0, headers));
    }

    @Before
    public void setUp() throws Exception {
        server = OnlineServer.start();
        context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("obn_server", server.getUrl()).commit();
        putKey(context, "test-key");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void weatherForAPointComesBackAsWeatherData() {
        WeatherDelegate delegate = new WeatherDelegate(context, semi(39.10), semi(-94.58));
        WeatherData weather = (WeatherData) new CldQuery(context, delegate).call();
        assertEquals("Kansas City, MO", weather.getLocation());
        assertEquals(19, weather.getCurrentTemp());
        assertEquals(6, weather.getForecastDays().length);
    }

    @Test
    public void poiSearchFindsTheCategoryInsideTheBox() {
        Bounds box = new Bounds(semi(39.0), semi(-94.9), semi(38.8), semi(-94.6));
        PoiSearchQuery query = PoiSearchQuery.createPoiQuery(context, Collections.singletonList(box), "1,2|");
        PlaceList places = (PlaceList) new CldQuery(context, query).call();
        assertTrue(places.isUsable());
        assertEquals(1, places.getPlaceCount());
        assertEquals("Bean Counter Coffee", places.getPlace(0).getName());
    }

    @Test
    public void errorAnswerAndRefusedKeyReachTheCaller() {
        try {
            new CldQuery(context, new CitySearchTask(context, "")).executeDefault();
            fail();
        } catch (QueryException e) {
            assertTrue(e instanceof TransactionException);
            assertEquals(103, e.getErrorCode());
        }
        putKey(context, "revoked-test-key");
        try {
            new CldQuery(context, new CitySearchTask(context, "Olathe")).executeDefault();
            fail();
        } catch (QueryException e) {
            assertTrue(e instanceof ServiceErrorException);
        }
        assertFalse(SubscriptionManager2.getInstance(context).hasValidKey());
    }
}
