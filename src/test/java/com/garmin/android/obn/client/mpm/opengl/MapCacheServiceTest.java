package com.garmin.android.obn.client.mpm.opengl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;


import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.service.cache.MapCacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Map cache: tiles kept in the tile database while storage is there, per map version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class MapCacheServiceTest {

    @Test
    public void tilesAreKeptPerMapVersionWhileStorageIsThere() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        ShadowLooper.idleMainLooper();
        // The app starts the cache service (startService, which the host does not follow) and
        // binds it without auto-create; here the host's part: the running service answers.
        MapCacheService service = Robolectric.buildService(MapCacheService.class).create().get();
        Intent bind = new Intent(app, MapCacheService.class).setAction("MapTileCache");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MapCacheService.class), service.onBind(bind));
        MapCacheConnection cache = new MapCacheConnection(app);
        ShadowLooper.idleMainLooper();

        byte[] tile = {1, 2, 3};
        cache.putTile(3, 4, 5, tile, "v1");
        assertArrayEquals(tile, cache.getTile(3, 4, 5));
        assertNull(cache.getTile(3, 4, 6));

        // A tile of a newer map version replaces the old one; the old version no longer answers.
        byte[] newer = {9};
        cache.putTile(3, 4, 5, newer, "v2");
        assertArrayEquals(newer, cache.getTile(3, 4, 5));

        // Without storage the cache keeps nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
        ShadowLooper.idleMainLooper();
        assertNull(cache.getTile(3, 4, 5));
    }
}
