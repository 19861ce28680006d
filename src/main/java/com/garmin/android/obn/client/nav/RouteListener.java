/*
 * Two route callbacks; RouteListenerHandler relays both to a looper thread.
 */
package com.garmin.android.obn.client.nav;

import com.garmin.android.obn.client.service.nav.Route;

public interface RouteListener
{
    void onRouteChanged(Route newRoute);

    void onRerouteRequested();
}
