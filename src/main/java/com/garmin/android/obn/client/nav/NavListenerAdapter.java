package com.garmin.android.obn.client.nav;

import android.location.Location;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.service.nav.Route;

/**
 * A convenience adapter class that implements <code>NavListener</code> and which does not do anything on any events.
 */
public class NavListenerAdapter implements NavListener {
  /* (non-Javadoc)
   * @see com.garmin.android.obn.client.nav.NavListener#onNavStarted()
   */
  @Override
  public final void onNavStarted() {
  }

  /**
   * Only this and onRouteChanged can be overridden; every other callback is final and does
   * nothing.
   */
  @Override
  public void onLegChanged(int legIndex) {
  }

  /* (non-Javadoc)
   * @see com.garmin.android.obn.client.nav.NavListener#onGuidanceError(int)
   */
  @Override
  public final void onGuidanceError(int errorCode) {
  }

  /* (non-Javadoc)
   * @see com.garmin.android.obn.client.nav.NavListener#onNavLocationChanged(android.location.Location)
   */
  @Override
  public final void onNavLocationChanged(Location location) {
  }

  /**
   * Overridable like onLegChanged, so subclasses can react to route updates while ignoring
   * the rest.
   */
  @Override
  public void onRouteChanged(Route route) {
  }

  /* (non-Javadoc)
   * @see com.garmin.android.obn.client.nav.NavListener#onRerouteStarted()
   */
  @Override
  public final void onRerouteStarted() {
  }

  /* (non-Javadoc)
   * @see com.garmin.android.obn.client.nav.NavListener#onNewManeuver(int)
   */
  @Override
  public final void onNewManeuver(int maneuverIndex) {
  }

  /* (non-Javadoc)
   * @see com.garmin.android.obn.client.nav.NavListener#onManeuverPassed(int)
   */
  @Override
  public final void onManeuverPassed(int maneuverIndex) {
  }

  /* (non-Javadoc)
   * @see com.garmin.android.obn.client.nav.NavListener#onManeuverAnnounced(int)
   */
  @Override
  public final void onManeuverAnnounced(int maneuverIndex) {
  }

  /* (non-Javadoc)
   * @see com.garmin.android.obn.client.nav.NavListener#onOffRoute()
   */
  @Override
  public final void onOffRoute() {
  }

  /* (non-Javadoc)
   * @see com.garmin.android.obn.client.nav.NavListener#onOnRoute()
   */
  @Override
  public final void onOnRoute() {
  }

  /* (non-Javadoc)
   * @see com.garmin.android.obn.client.nav.NavListener#onDestinationReached()
   */
  @Override
  public final void onDestinationReached() {
  }

  /* (non-Javadoc)
   * @see com.garmin.android.obn.client.nav.NavListener#onPlaceChanged(com.garmin.android.obn.client.location.Place)
   */
  @Override
  public final void onPlaceChanged(Place newPlace) {
  }
}
