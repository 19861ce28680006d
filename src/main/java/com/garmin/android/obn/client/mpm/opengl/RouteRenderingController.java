package com.garmin.android.obn.client.mpm.opengl;

import android.content.Context;

import com.garmin.android.obn.client.nav.NavListenerAdapter;
import com.garmin.android.obn.client.service.nav.Route;

/**
 * Keeps the map tiles along the active route in the cache: a new route starts a RouteTilePrefetcher
 * worker when none is running (a running one picks the new route up itself), and a cleared route
 * stops it.
 */
public final class RouteRenderingController extends NavListenerAdapter {
    private final Context context;
    private RouteTilePrefetcher loader;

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
            loader = new RouteTilePrefetcher(context);
            new Thread(loader, "RouteTilePrefetcher").start();
        } else {
            loader.onRouteChanged(route);
        }
    }
}
