package com.garmin.android.obn.client.mpm.opengl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.mpm.FixedPointMath;
import com.garmin.android.obn.client.mpm.ui.MapScreenTest;
import com.garmin.android.obn.client.service.cache.MapCacheService;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;

/** The map asks for the tiles around its centre; the online service's answer lands in the tile cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GarminMobileApplication.class)
public class MapTilesTest {
    @Rule
    public final Online online = new Online();

    @Test
    public void theMapLoadsTheTileAroundThePositionIntoTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        MapCacheService service = Robolectric.buildService(MapCacheService.class).create().get();
        Intent bind = new Intent(app, MapCacheService.class).setAction("MapTileCache");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MapCacheService.class), service.onBind(bind));
        MapScreenTest.open();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.8814);
        fix.setLongitude(-94.8191);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        MapScreenTest.idle();

        // The map opens at 500 m (zoom index 24); the tile holding the position is cached.
        int[] xy = new int[2];
        FixedPointMath.computeScreenCoords(GeoDistance.toFixedAngle(38.8814), GeoDistance.toFixedAngle(-94.8191), 24, xy);
        MapCacheConnection cache = new MapCacheConnection(app);
        MapScreenTest.idle();
        String tile = new String(cache.getTile(xy[0] / 512, xy[1] / 512, 24), StandardCharsets.ISO_8859_1);
        // The streets and places inside the tile; Park St runs north of it.
        assertTrue(tile, tile.contains("Main St") && tile.contains("Santa Fe St") && tile.contains("Santa Fe Diner"));
        assertFalse(tile.contains("Park St"));
        // It is kept under the service's map version.
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("map_version", null));
    }
}
