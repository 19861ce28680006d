package com.garmin.android.obn.client.apps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.app.AbstractAsyncTaskActivity;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;
import com.garmin.android.obn.client.garminonline.subscription.sensis.SensisSubscriptionManager;
import com.garmin.android.obn.client.garminonline.subscription.sensis.SubscriptionInfo;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stubs.online.OnlineServer;

/** The online service stand-in for a search test, with the test's own key in place. */
public final class Online extends ExternalResource {
    private OnlineServer server;

    @Override
    protected void before() throws Throwable {
        server = OnlineServer.start();
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("obn_server", server.getUrl()).commit();
        HashMap headers = new HashMap();
        headers.put("productname", "Test plan");
        ((SensisSubscriptionManager) SubscriptionManager2.getInstance(context))
                .saveSubscription("test-key", SubscriptionInfo.fromMap(0, headers));
        // The user stands in Olathe, where the stand-in's data lies.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(38.8814);
        here.setLongitude(-94.8191);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Waits for the screen's query and hands its answer to the screen. */
    public static void await(AbstractAsyncTaskActivity screen) throws InterruptedException {
        // The main looper keeps running: the query's location lookup answers through it.
        for (int i = 0; i < 2000 && screen.isTaskRunning(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The answer may still wait for the screen's resume on another thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
