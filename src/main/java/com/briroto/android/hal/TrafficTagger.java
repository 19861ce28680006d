package com.briroto.android.hal;

import android.net.TrafficStats;
import android.os.Build;

/**
 * Readies the thread before a request is written: its network traffic is tagged as the SDK's,
 * so the platform (data usage, StrictMode) can tell it from the app's own.
 */
final class TrafficTagger
{
    static void prepareRequest()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            TrafficStats.setThreadStatsTag(TRAFFIC_TAG);
        }
    }

    private static final int TRAFFIC_TAG = 0x62726f;
}
