package com.garmin.android.obn.client.util.format;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Formats travel times and clock times.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /**
     * A travel time in seconds as "25 min" or "1 h 05 min"; withSeconds adds the seconds
     * ("1 h 05 min 09 s").
     */
    public static String formatElapsedTime(long seconds, boolean withSeconds) {
        long hours = seconds / 3600;
        long minutes = (seconds / 60) % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append(" h ");
            if (minutes < 10) {
                sb.append('0');
            }
        }
        sb.append(minutes).append(" min");
        if (withSeconds) {
            long secs = seconds % 60;
            sb.append(secs < 10 ? " 0" : " ").append(secs).append(" s");
        }
        return sb.toString();
    }

    /**
     * A clock time in the device's 12/24-hour setting.
     */
    public static String formatTime(Context context, Date date) {
        return DateFormat.getTimeFormat(context).format(date);
    }
}
