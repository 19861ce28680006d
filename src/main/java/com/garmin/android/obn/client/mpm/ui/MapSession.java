package com.garmin.android.obn.client.mpm.ui;

import android.content.Context;
import android.content.Intent;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.service.cache.MapCacheService;

/**
 * The map side of a guidance session: the map tile cache must run while a route is computed and
 * followed, so the tiles fetched along it are kept.
 */
final class MapSession {

    private MapSession() {
    }

    /**
     * Makes sure the tile cache service runs. Safe to call before any activity has a context.
     */
    static void init() {
        Context context = GarminMobileApplication.getContext();
        if (context != null) {
            context.startService(new Intent(context, MapCacheService.class));
        }
    }
}
