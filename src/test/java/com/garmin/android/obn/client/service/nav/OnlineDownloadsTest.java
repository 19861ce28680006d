package com.garmin.android.obn.client.service.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.garminonline.cld.CldQueryTest;
import com.garmin.android.obn.client.garminonline.request.RawRequest;
import com.garmin.android.obn.client.sound.SoundSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import stubs.online.OnlineServer;

/** Voice phrases as block downloads and junction views as raw requests, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDownloadsTest {
    private OnlineServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = OnlineServer.start();
        context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("obn_server", server.getUrl()).commit();
        CldQueryTest.putKey(context, "test-key");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void voicePhrasesComeBackAsOneSoundEach() throws Exception {
        ArrayList phrases = new ArrayList(Arrays.asList("Turn left", "You have arrived"));
        Map sounds = (Map) new SoundFetchTask(context, phrases).call();
        assertEquals(2, sounds.size());
        assertTrue(sounds.get("You have arrived") instanceof SoundSource);
    }

    @Test
    public void junctionViewIsAnImageOfTheRequestedSize() {
        RawRequest request = new RawRequest(context, "JUNCTION_VIEW");
        request.setHeader("activityType", "junctionView");
        request.setHeader("mapid", "3");
        request.setHeader("lnkid", "7");
        request.setHeader("offset", "1");
        request.setHeader("daymode", "1");
        request.setHeader("width", "320");
        request.setHeader("height", "180");
        byte[] png = (byte[]) request.call();
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(320, bitmap.getWidth());
        assertEquals(180, bitmap.getHeight());
    }
}
