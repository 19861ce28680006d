package com.briroto.android.core;

import com.briroto.android.hal.DeviceInfo;
import com.briroto.android.hal.Platform;
import com.briroto.android.hal.SortableVector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Text of the log files: their names (a UTC timestamp), the header telling which app, device and
 * sessions wrote them, and each file's first entry.
 */
final class LogFormatter
{
    /** Set by Logger.init; the app whose log this is. */
    static Platform host;

    /** The user agent of the first session, set when it is added. */
    static String agent;

    /**
     * File id for the given time, e.g. "20261215_194512_042".
     */
    static String formatId(long timestamp)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timestamp));
    }

    /**
     * App, device and agent lines; with withSessions, one line per session writing to the log.
     */
    static String buildHeader(SortableVector sinks, boolean withSessions)
    {
        StringBuilder sb = new StringBuilder(512);
        if (null != host)
        {
            sb.append("App: ").append(DeviceInfo.getAppLabel(host.getContext())).append(' ')
              .append(DeviceInfo.getAppVersion(host.getContext())).append('\n');
        }
        sb.append("Device: ").append(DeviceInfo.getBrand()).append(' ').append(DeviceInfo.getModel())
          .append(", Android ").append(DeviceInfo.getOsVersion()).append('\n');
        sb.append("Locale: ").append(DeviceInfo.getLocale()).append(", UTC offset: ")
          .append(DeviceInfo.getTimezoneOffset()).append('\n');
        if (null != agent)
        {
            sb.append("Agent: ").append(agent).append('\n');
        }
        if (withSessions && (null != sinks))
        {
            for (int i = 0; i < sinks.size(); ++i)
            {
                sb.append("Session: ").append(((Session2)sinks.elementAt(i)).getViewerId()).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * First entry of a new file: its id, the header and, if any, the text it was made for.
     */
    static String formatEntry(String id, String header, String text)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Log ").append(id).append('\n');
        if (null != header)
        {
            sb.append(header);
        }
        if (null != text)
        {
            sb.append('\n').append(text).append('\n');
        }
        return sb.toString();
    }
}
