package com.garmin.android.obn.client.mpm.opengl;

import android.content.Context;

import com.garmin.android.obn.client.nav.NavListenerAdapter;
import com.garmin.android.obn.client.service.nav.Route;

/**
 * Keeps the map tiles along the active route in the cache: a new route starts a MapTileLoader2
 * worker when none is running (a running one picks the new route up itself), and a cleared route
 * stops it.
 */
public final class RouteRenderingController extends NavListenerAdapter {
    private final Context context;
    private MapTileLoader2 loader;

    public RouteRenderingController(Context context) {
        this.context = context;
    }

    @Override
    public final synchronized void onRouteChanged(Route route) {
        if (route == null) {
            if (loader != null) {
                loader.stop();
                loader = null;
            }
        } else if (loader == null || !loader.isRunning()) {
            loader = new MapTileLoader2(context);
            new Thread(loader, "MapTileLoader2").start();
        } else {
            loader.onRouteChanged(route);
        }
    }
}
