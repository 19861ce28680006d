package com.garmin.android.obn.client.garminonline.proto;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.apps.navigation.multimodal.TransitStopSearchDelegate;
import com.garmin.android.obn.client.garminonline.cld.CldQueryTest;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.online.OnlineServer;

/** A proto query: transit stops near a point, through ProtoQuery to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProtoQueryTest {

    private static int semi(double degrees) {
        return (int) Math.round(degrees * (1L << 31) / 180.0);
    }

    @Test
    public void transitStopsNearAPointComeBackNearestFirst() throws Exception {
        OnlineServer server = OnlineServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("obn_server", server.getUrl()).commit();
            CldQueryTest.putKey(context, "test-key");
            TransitStopSearchDelegate search = new TransitStopSearchDelegate(context, semi(39.0849), semi(-94.5857));
            PlaceList stops = (PlaceList) new ProtoQuery(context, search).call();
            assertEquals(3, stops.getPlaceCount());
            assertEquals("Union Station", stops.getPlace(0).getName());
            assertEquals("Crown Center", stops.getPlace(1).getName());
        } finally {
            server.stop();
        }
    }
}
