/*
 * Navigation event callbacks. In this code NavListenerHandler implements it to carry each call
 * over to a looper thread, and NavListenerAdapter gives empty bodies, leaving only onLegChanged
 * and onRouteChanged open to override.
 */
package com.garmin.android.obn.client.nav;

import android.location.Location;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.service.nav.Route;

/**
 * This interface defines callbacks clients must implement in order
 * to receive navigation events.
 */
public interface NavListener
{
    void onNavLocationChanged(Location location);

    void onPlaceChanged(Place newPlace);

    void onRouteChanged(Route route);

    void onNewManeuver(int maneuverIndex);

    void onManeuverPassed(int maneuverIndex);

    void onManeuverAnnounced(int maneuverIndex);

    void onLegChanged(int legIndex);

    void onGuidanceError(int errorCode);

    void onRerouteStarted();

    void onNavStarted();

    void onOffRoute();

    void onOnRoute();

    void onDestinationReached();
    
}
