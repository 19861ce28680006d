/*
 * Holds the start time of a four-hour window and lets a stepper-style widget move it in four-hour
 * steps, notifying observers on each set. The range is bounded relative to the base time given at
 * construction.
 */
package com.garmin.android.obn.client.apps.flightstatus;

import android.content.Context;

import com.garmin.android.obn.client.widget.ObservableDataSetBase;

import java.text.DateFormat;
import java.util.TimeZone;

final class TimeWindowNavigator extends ObservableDataSetBase {
    private final DateFormat timeFormat;
    private final long baseTime;
    private long currentTime;
    
    public TimeWindowNavigator(Context context, long baseTime) {
        this.baseTime = baseTime;
        this.currentTime = baseTime;
        timeFormat = FlightStatusUtil.getTimeFormat(context);
        // The format's zone is set to the device default, so both ends of a window display in
        // local time.
        timeFormat.setTimeZone(TimeZone.getDefault());
    }

    @Override
    public final Object getValue() {
        return currentTime;
    }

    @Override
    public final void setValue(Object value) {
        this.currentTime = (Long)value;
        notifyDataSetChanged();
    }

    // Windows are four hours long; navigation is limited to one window back and one day forward.
    @Override
    public final String formatValue(Object value) {
        long longValue = (Long)value;
        return timeFormat.format(longValue) + " - " + timeFormat.format(longValue + 14400000L);
    }

    @Override
    public final Object getNextValue() {
        // The forward bound is an exact match at base plus 86400000 ms, so stepping stops only
        // when currentTime lands on it, as it does from baseTime after six 14400000 ms steps.
        return currentTime == baseTime + 86400000L ? null : currentTime + 14400000L;
    }

    @Override
    public final Object getPreviousValue() {
        // Null one step before baseTime; with a base of 12:00 the start can go back to 08:00 but
        // no further.
        return currentTime == baseTime - 14400000L ? null : currentTime - 14400000L;
    }
}
