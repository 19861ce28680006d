/*
 * Binds to NavService and exposes its operations, most of which go through getServiceOrWait and so
 * block the caller until onServiceConnected has stored the service. Client listeners are never
 * handed to the service directly: each is wrapped in a NavListenerHandler or RouteListenerHandler,
 * kept in a map keyed by the client listener, and registered with the service at once if it is
 * already connected, or later when onServiceConnected walks the maps. serviceLock guards
 * navService and its condition, while both maps share the monitor of navListenerHandlers.
 */
package com.garmin.android.obn.client.nav;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.service.nav.NavBinder;
import com.garmin.android.obn.client.service.nav.NavService;
import com.garmin.android.obn.client.service.nav.Route;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Abstracts the ServiceConnection details.
 */
public final class NavServiceConnection implements ServiceConnection {
  /**
   * Guards navService for every access except isRunning and isNavigating, which read the field
   * without it.
   */
  private final ReentrantLock serviceLock = new ReentrantLock();
  /**
   * Signalled in onServiceConnected; getServiceOrWait waits on it while navService is null.
   */
  private final Condition serviceAvailable = serviceLock.newCondition();
  /**
   * Client NavListener to its wrapper, so removeNavListener can find the wrapper and a second add
   * of the same listener does nothing. Its monitor also guards routeListenerHandlers.
   */
  private final HashMap navListenerHandlers = new HashMap();
  /**
   * Client RouteListener to its wrapper, guarded by the navListenerHandlers monitor rather than
   * its own.
   */
  private final HashMap routeListenerHandlers = new HashMap();

  /**
   * The reference to the binded {@code NavService}.
   */
  private NavService navService;

  public int trafficDelay;

  public boolean trafficUpdated = false;

  public NavServiceConnection(Context context) {
    // Binding is asynchronous: navService stays null until onServiceConnected runs, and
    // BIND_AUTO_CREATE creates the service if it is not running. Pass the same context to unbind.
    context.bindService(new Intent(context, NavService.class), this, Context.BIND_AUTO_CREATE);
  }

  /**
   * Unbinds from the {@code NavService}.
   *
   * @param context The context which was used to bind to the service.
   */
  public final void unbind(Context context) {
    context.unbindService(this);
  }

  public final void startRoute(List waypoints, int prefs, int stickyFlags) {
    // Passes 0, 0 as start coordinates, where startRouteFrom passes the caller's; both block until
    // the service is connected.
    getServiceOrWait().startNavigation(0, 0, waypoints, prefs, stickyFlags);
  }

  public final void startRouteFrom(int startX, int startY, List waypoints, int prefs, int stickyFlags) {
    getServiceOrWait().startNavigation(startX, startY, waypoints, prefs, stickyFlags);
  }

  /**
   * @see NavService#replayManeuver()
   */
  public final void replayManeuver() {
    getServiceOrWait().replayManeuver();
  }

  /**
   * @see NavService#stopNavigation()
   */
    public final void stop() {
    getServiceOrWait().stopNavigation();
  }

  public final void requestDetour() {
    getServiceOrWait().requestDetour();
  }

  public final NavState getState() {
    return getServiceOrWait().getNavStatus();
  }

  public final Route getRoute() {
    return getServiceOrWait().getRoute();
  }

  public final void fillDestination(Position position) {
    getServiceOrWait().fillDestination(position);
  }

  public final Place getDestination() {
    return getServiceOrWait().getDestination();
  }

  public final int getCurrentLegIndex() {
    return getServiceOrWait().getCurrentLegIndex();
  }

  /**
   * Indicates if the navigation service is running.
   *
   * @return {@code true} if the navigation service is running, {@code false} otherwise.
   */
  public final boolean isRunning() {
    final NavService service = navService;
    // Reads navService without the lock and without waiting, so before connection or after a
    // disconnect this returns false instead of blocking.
    return service == null ? false : service.isGuiding();
  }

  /**
   * Indicates if the navigation service is currently navigating.
   *
   * @return {@code true} if the navigation service is currently navigating, {@code false} otherwise.
   */
  public final boolean isNavigating() {
    final NavService service = navService;
    return service == null ? false : service.isNavigatingOrRouting();
  }

  public final boolean isRerouting() {
    // Three states count as rerouting: waiting for a reroute, a recalculation error and waiting
    // for GPS to route; any other state, EN_ROUTE included, gives false.
    final NavState navState = getServiceOrWait().getNavStatus();
    return navState == NavState.WAITING_FOR_REROUTE ||
           navState == NavState.RECALC_ERROR ||
           navState == NavState.WAITING_FOR_GPS_TO_ROUTE;
  }

  public final void recalculate() {
    getServiceOrWait().recalculateRoute();
  }

  public final boolean isWalking() {
    return getServiceOrWait().isWalking();
  }

  public final boolean isOnRoute() {
    return getServiceOrWait().isOnRoute();
  }

  public final int getTimeToDestination() {
    return getServiceOrWait().getTimeToDestination();
  }

  public final int getDistanceToDestination() {
    return getServiceOrWait().getDistanceToDestination();
  }

  public final int getTimeToManeuver() {
    return getServiceOrWait().getTimeToManeuver();
  }

  public final int getManeuverDistance() {
    return getServiceOrWait().getDistanceToManeuver();
  }

  public final int getTimeToWaypoint() {
    return getServiceOrWait().getTimeToWaypoint();
  }

  public final int getDistanceToWaypoint() {
    return getServiceOrWait().getDistanceToWaypoint();
  }

  public final List getWaypoints() {
    return getServiceOrWait().getWaypoints();
  }

  public final void addRouteListener(final RouteListener listener) {
    if(listener == null) {
      throw new IllegalArgumentException("listener is null");
    }

    // Route listeners always get their callbacks on the main looper, whichever thread calls this.
    final Looper callingThreadLooper = Looper.getMainLooper();
    final RouteListenerHandler routeListenerHandler;

    // Check and put happen under one monitor, so two racing adds of the same listener create only
    // one wrapper.
    synchronized(navListenerHandlers) {
      if(routeListenerHandlers.get(listener) != null) {
        return;
      }

      routeListenerHandler = new RouteListenerHandler(listener);
      // The wrapper's handler is null until attachLooper runs, so this must happen before the
      // wrapper reaches the map or the service.
      routeListenerHandler.attachLooper(callingThreadLooper);
      routeListenerHandlers.put(listener, routeListenerHandler);
    }

    final NavService service;
    serviceLock.lock();
    try {
      // The service is only read under serviceLock and called after unlocking; if it is not
      // connected yet, onServiceConnected registers the wrapper from the map instead.
      service = navService;
    } finally {
      serviceLock.unlock();
    }
    if(service != null) {
      service.addRouteListener(routeListenerHandler);
    }
  }

  public final void removeRouteListener(RouteListener listener) {
    if(listener == null) {
      throw new IllegalArgumentException("listener is null");
    }

    final RouteListenerHandler routeListenerHandler;

    synchronized(navListenerHandlers) {
      // Removing under the same monitor that onServiceConnected iterates under means a later
      // connection will not register this wrapper.
      routeListenerHandler = (RouteListenerHandler)routeListenerHandlers.remove(listener);
    }

    if(routeListenerHandler != null) {
      final NavService service;
      serviceLock.lock();
      try {
        service = navService;
      } finally {
        serviceLock.unlock();
      }
      if(service != null) {
        service.removeRouteListener(routeListenerHandler);
      }
      // The wrapper is disabled whether or not a connected service was there to unregister it
      // from.
      routeListenerHandler.release();
    }
  }

  public final void addNavListener(final NavListener listener, final Looper callingThreadLooper) {
    if (listener == null)
    {
      throw new IllegalArgumentException("listener is null");
    }

    // A null looper falls back to the main looper, so the wrapper always gets a non-null looper
    // here.
    final Looper looper = (callingThreadLooper == null) ? Looper.getMainLooper() : callingThreadLooper;

    final NavListenerHandler navListenerHandler;

    synchronized(navListenerHandlers) {
      // A listener already present keeps its first wrapper and looper; a repeat call, even with
      // another looper, changes nothing.
      if(navListenerHandlers.get(listener) != null) {
        return;
      }

      navListenerHandler = new NavListenerHandler(listener);
      navListenerHandler.attachLooper(looper);
      navListenerHandlers.put(listener, navListenerHandler);
    }

    final NavService service;
    serviceLock.lock();
    try {
      service = navService;
    } finally {
      serviceLock.unlock();
    }
    if(service != null) {
      service.addNavListener(navListenerHandler);
    }
  }

  public final void addNavListener(NavListener listener) {
    addNavListener(listener, null);
  }

  public final void removeNavListener(NavListener listener) {
    if (listener == null)
    {
      throw new IllegalArgumentException("listener is null");
    }

    final NavListenerHandler listenerHandler;

    synchronized(navListenerHandlers) {
      listenerHandler = (NavListenerHandler)navListenerHandlers.remove(listener);
    }

    if(listenerHandler != null) {
      final NavService service;
      serviceLock.lock();
      try {
        service = navService;
      } finally {
        serviceLock.unlock();
      }
      if(service != null) {
        service.removeNavListener(listenerHandler);
      }
      listenerHandler.release();
    }
  }

  public final void onServiceConnected(ComponentName name, IBinder service) {
    final NavService ns;
    Log.d("BSZ", "Service connected marker 1");
    serviceLock.lock();
    try {
      Log.d("BSZ", "Service connected marker 2");
      // Assumes the binder is a NavBinder; any other IBinder makes this cast throw
      // ClassCastException.
      ns = ((NavBinder)service).getService();
      Log.d("BSZ", "Service connected marker 3");
      navService = ns;
      Log.d("BSZ", "Service connected marker 4");
      // Wakes every thread blocked in getServiceOrWait; they return once this method releases
      // serviceLock.
      serviceAvailable.signalAll();
      Log.d("BSZ", "Service connected marker 5");
    } finally {
      serviceLock.unlock();
    }
    Log.d("BSZ", "Service connected marker 6");
    // Registers every wrapper added before the connection, so early addNavListener and
    // addRouteListener calls still receive events; the local ns is used because these loops run
    // after serviceLock is released.
    synchronized(navListenerHandlers) {
      for(Iterator it = navListenerHandlers.values().iterator() ; it.hasNext(); ) {
        ns.addNavListener((NavListenerHandler)it.next());
      }
    }

    synchronized(navListenerHandlers) {
      for(Iterator it = routeListenerHandlers.values().iterator() ; it.hasNext(); ) {
        ns.addRouteListener((RouteListenerHandler)it.next());
      }
    }
  }

  public final void onServiceDisconnected(ComponentName name) {
    Log.d("BSZ", "Service disconnected marker 1");
    serviceLock.lock();
    Log.d("BSZ", "Service disconnected marker 2");
    try {
      Log.d("BSZ", "Service disconnected marker 3");
      // Later getServiceOrWait calls block again until the next onServiceConnected, and isRunning
      // and isNavigating return false. Wrappers stay in the maps and are registered again when the
      // service reconnects.
      navService = null;
      Log.d("BSZ", "Service disconnected marker 4");
    } finally {
      Log.d("BSZ", "Service disconnected marker 5");
      serviceLock.unlock();
    }
    Log.d("BSZ", "Service disconnected marker 6");
  }

  /**
   * Blocks until navService is non-null, releasing serviceLock while it waits. Android delivers
   * onServiceConnected on the main thread, so this must not be reached on that thread before the
   * connection, or the wait would never end.
   */
  private NavService getServiceOrWait() {
    serviceLock.lock();
    try {
      // A loop rather than an if, so a thread that wakes and finds navService null again waits
      // again; an InterruptedException is swallowed and the loop simply keeps waiting.
      while (navService == null)
      {
        try
        {
          serviceAvailable.await();
        }
        catch (InterruptedException e)
        {
          // Do nothing
        }
      }

      return navService;
    } finally  {
      serviceLock.unlock();
    }
  }
}
