package com.garmin.android.obn.client.garminonline.proto;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.apps.navigation.multimodal.TransitStopSearchDelegate;
import com.garmin.android.obn.client.garminonline.cld.CldQueryTest;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.service.hud.HudUpdateRequest;
import com.garmin.mapdata.Freshness;
import com.garmin.mapdata.SyncResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.online.OnlineServer;

/** Proto queries through ProtoQuery to the stand-in: transit stops, the HUD firmware check. */
@RunWith(RobolectricTestRunner.class)
public class ProtoQueryTest {

    private static int semi(double degrees) {
        return (int) Math.round(degrees * (1L << 31) / 180.0);
    }

    private static Context connect(OnlineServer server) {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("obn_server", server.getUrl()).commit();
        CldQueryTest.putKey(context, "test-key");
        return context;
    }

    @Test
    public void transitStopsNearAPointComeBackNearestFirst() throws Exception {
        OnlineServer server = OnlineServer.start();
        try {
            Context context = connect(server);
            TransitStopSearchDelegate search = new TransitStopSearchDelegate(context, semi(39.0849), semi(-94.5857));
            PlaceList stops = (PlaceList) new ProtoQuery(context, search).call();
            assertEquals(3, stops.getPlaceCount());
            assertEquals("Union Station", stops.getPlace(0).getName());
            assertEquals("Crown Center", stops.getPlace(1).getName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void hudFirmwareCheckOffersANewerRelease() throws Exception {
        OnlineServer server = OnlineServer.start();
        try {
            Context context = connect(server);
            server.publishFirmware("006-B1628-00", "3.10", "http://127.0.0.1:1/hud/firmware.zip", "abc123");
            SyncResponse older = (SyncResponse) new ProtoQuery(context, new HudUpdateRequest("3", "2", "E1")).call();
            assertEquals(Freshness.OUT_OF_DATE, older.getStatus());
            assertEquals("abc123", older.getFirstItem().getChecksum());
            SyncResponse same = (SyncResponse) new ProtoQuery(context, new HudUpdateRequest("3", "10", "E1")).call();
            assertEquals(Freshness.UP_TO_DATE, same.getStatus());
        } finally {
            server.stop();
        }
    }
}
