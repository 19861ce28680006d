package com.garmin.android.obn.client.util.format;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

/** Distances, speeds, altitudes, temperatures and times in the user's units setting. */
@RunWith(RobolectricTestRunner.class)
public class UnitsFormatterTest {
    private static UnitsFormatter formatter(Context context, String units) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("distance_units", units).commit();
        return new UnitsFormatter(context);
    }

    @Test
    public void imperialSetting() {
        UnitsFormatter f = formatter(RuntimeEnvironment.getApplication(), "1");
        assertEquals("0.3 mi", f.formatDistance(500));
        assertEquals("131 ft", f.formatDistance(40));
        assertEquals("0.0 mi", f.formatDistance(40, false));
        assertEquals("25 mi", f.formatDistance(40234));
        assertEquals("22 mph", f.formatSpeed(10f));
        assertEquals("328 ft", f.formatAltitude(100f));
        assertEquals("68\u00b0F", f.formatTemperature(20));
        assertEquals("-4\u00b0F", f.formatTemperature(-20));
    }

    @Test
    public void metricSetting() {
        UnitsFormatter f = formatter(RuntimeEnvironment.getApplication(), "0");
        assertEquals("500 m", f.formatDistance(500));
        assertEquals("1.5 km", f.formatDistance(1500));
        assertEquals("0.5 km", f.formatDistance(500, false));
        assertEquals("36 km/h", f.formatSpeed(10f));
        assertEquals(36f, f.convertSpeed(10f), 0.01f);
        assertEquals("100 m", f.formatAltitude(100f));
        assertEquals("20\u00b0C", f.formatTemperature(20));
    }

    @Test
    public void durationsAndDirections() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("1:05", UnitsFormatter.formatDuration(3959));
        assertEquals("0:02", UnitsFormatter.formatDuration(125));
        assertEquals("25 min", TimeFormatter.formatElapsedTime(1500, false));
        assertEquals("1 h 05 min 09 s", TimeFormatter.formatElapsedTime(3909, true));
        assertEquals(context.getString(com.garmin.android.obn.client.StringIds.compass_n),
                UnitsFormatter.getCompassDirection(context, 350f));
        assertEquals(context.getString(com.garmin.android.obn.client.StringIds.compass_se),
                UnitsFormatter.getCompassDirection(context, 130f));
    }

    @Test
    public void clockTimesFollowThe24HourSetting() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.set(2020, 0, 1, 15, 7, 0);
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertEquals("15:07", TimeFormatter.formatTime(context, cal.getTime()));
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
        assertEquals("3:07", TimeFormatter.formatTime(context, cal.getTime()).substring(0, 4));
    }
}
