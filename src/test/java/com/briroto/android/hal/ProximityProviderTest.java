package com.briroto.android.hal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.briroto.android.common.Item;
import com.briroto.android.common.Observer;
import com.briroto.android.common.Properties;
import com.briroto.android.common.Subject;
import com.briroto.android.common.Value;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Arrival near a destination through LocationManager proximity alerts (no Play services here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProximityProviderTest {
    static final class Region implements Value {
        final String id;
        Region(String id) { this.id = id; }
        public double getRadius() { return 150; }
        public String getId() { return id; }
        public double getLatitude() { return 47.61; }
        public double getLongitude() { return -122.33; }
        public boolean isValid() { return true; }
        public boolean isEqualTo(Item other) { return other == this; }
        public void readFrom(Properties props) { }
        public void writeTo(Properties attrs, int type) { }
    }

    final List<String> heard = new ArrayList<String>();

    /** The alert LocationManager fires for a region's PendingIntent. */
    void alert(Value region, boolean entering) {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("com.briroto.android.hal.proximity.REGION_" + region.hashCode())
            .putExtra(LocationManager.KEY_PROXIMITY_ENTERING, entering));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void arrivalAndDepartureReachTheObserverForTheirRegionOnly() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(false, FusedProximityProvider.isAvailable(context));
        Subject provider = new ProximityProvider(context);
        provider.setListener(new Observer() {
            public void regionEntered(Value region) { heard.add("in " + region.getId()); }
            public void regionLeft(Value region) { heard.add("out " + region.getId()); }
        });
        Region home = new Region("home");
        Region office = new Region("office");
        provider.startMonitoring(home);
        provider.startMonitoring(office);
        provider.startMonitoring(home);

        alert(office, true);
        alert(home, true);
        alert(home, false);
        assertEquals("[in office, in home, out home]", heard.toString());

        assertEquals(2, provider.stopMonitoringAll().count());
        alert(office, true);
        assertEquals(3, heard.size());
    }
}
