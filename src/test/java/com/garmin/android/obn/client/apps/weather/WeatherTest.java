package com.garmin.android.obn.client.apps.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.Online;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Weather at a place against the online stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    @Rule
    public Online online = new Online();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The weather screen for a point, once its answer is in. */
    private static WeatherActivity open(double lat, double lon) throws Exception {
        Intent intent = new Intent();
        new Place(PlaceType.COORDINATE, lat, lon).putInto(intent);
        WeatherActivity now = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        Online.await(now);
        return now;
    }

    @Test
    public void weatherNowThenADaysDetailsWithSunTimes() throws Exception {
        WeatherActivity now = open(38.8814, -94.8191);
        assertEquals("Olathe, KS", text(now, ViewIds.current_location));
        assertEquals("Partly Cloudy", text(now, ViewIds.current_description));

        now.findViewById(ViewIds.forecast_day_2).performClick();
        Intent day = shadowOf(now).getNextStartedActivity();
        assertEquals(1, day.getIntExtra("day_number", -1));
        ForecastDetailsActivity details = Robolectric.buildActivity(ForecastDetailsActivity.class, day).setup().get();
        assertEquals("Olathe, KS", text(details, ViewIds.details_location));
        assertEquals("Sunny", text(details, ViewIds.details_summary));
        String sunrise = text(details, ViewIds.details_sunrise);
        String sunset = text(details, ViewIds.details_sunset);
        assertNotEquals("", sunrise);
        assertNotEquals(sunrise, sunset);
    }

    @Test
    public void sixDaysFromTodayInCelsius() throws Exception {
        WeatherActivity now = open(38.8108, -94.9272);
        assertEquals("-3\u00b0C", text(now, ViewIds.current_temp));
        assertEquals("2\u00b0C / -6\u00b0C", text(now, ViewIds.forecast_day_2_temps));
        long day6 = System.currentTimeMillis() + 5 * 86400000L;
        assertEquals(new SimpleDateFormat("EEEE", Locale.US).format(day6), text(now, ViewIds.forecast_day_6_name));
    }
}
