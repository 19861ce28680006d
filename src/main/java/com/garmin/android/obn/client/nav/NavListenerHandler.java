/*
 * Relays NavListener callbacks across threads: each callback on this object becomes a Message on a
 * SwitchableHandler, and handleMessage later calls the same method on the wrapped client listener
 * on that handler's looper. Int arguments travel in arg1 and objects in obj, and each callback has
 * its own what code. NavServiceConnection creates one per client listener, calls attachLooper
 * before registering it with NavService, and calls release after unregistering it.
 */
package com.garmin.android.obn.client.nav;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.util.SwitchableHandler;

final class NavListenerHandler implements Handler.Callback, NavListener {
  private final NavListener listener;
  /**
   * Null until attachLooper runs; every callback and release dereference it, so attachLooper has
   * to come first.
   */
  private SwitchableHandler handler;

  NavListenerHandler(NavListener listener) {
    this.listener = listener;
  }

  final void attachLooper(Looper looper) {
    if(looper == null) {
      // A null looper uses the SwitchableHandler constructor without a looper;
      // NavServiceConnection always passes a non-null one.
      handler = new SwitchableHandler(this);
    } else {
      handler = new SwitchableHandler(looper, this);
    }
  }

  final void release() {
    // Only disables the handler; unregistering this wrapper from NavService is done by
    // NavServiceConnection before it calls release.
    handler.disable();
  }

  @Override
  public final boolean handleMessage(Message msg) {
    // Each what code matches its sender method below, e.g. onLegChanged(2) sends what 3 with arg1
    // 2, which arrives here as listener.onLegChanged(2). A code with no case does nothing but is
    // still reported as handled.
    switch(msg.what) {
      case 1: {
        listener.onNavStarted();
        break;
      }
      case 3: {
        listener.onLegChanged(msg.arg1);
        break;
      }
      case 4: {
        listener.onGuidanceError(msg.arg1);
        break;
      }
      case 5: {
        final Location location = (Location)msg.obj;
        listener.onNavLocationChanged(location);
        break;
      }
      case 6: {
        final Route route = (Route) msg.obj;
        listener.onRouteChanged(route);
        break;
      }
      case 7: {
        listener.onRerouteStarted();
        break;
      }
      case 8: {
        listener.onNewManeuver(msg.arg1);
        break;
      }
      case 9: {
        listener.onManeuverPassed(msg.arg1);
        break;
      }
      case 10: {
        listener.onManeuverAnnounced(msg.arg1);
        break;
      }
      case 11: {
        listener.onOffRoute();
        break;
      }
      case 12: {
        listener.onOnRoute();
        break;
      }
      case 13: {
        listener.onDestinationReached();
        break;
      }
      case 14: {
        listener.onPlaceChanged((Place)msg.obj);
        break;
      }
    }

    // Returning true tells Handler the message is consumed, so Handler's own handleMessage does
    // not run for it.
    return true;
  }

  @Override
  public final void onNavStarted() {
    handler.sendEmptyMessage(1);
  }

  @Override
  public final void onLegChanged(int legIndex) {
    handler.obtainMessage(3, legIndex, 0).sendToTarget();
  }

  @Override
  public final void onGuidanceError(int errorCode) {
    handler.obtainMessage(4, errorCode, 0).sendToTarget();
  }

  @Override
  public final void onNavLocationChanged(Location location) {
    handler.obtainMessage(5, location).sendToTarget();
  }

  @Override
  public final void onRouteChanged(Route route) {
    handler.obtainMessage(6, route).sendToTarget();
  }

  @Override
  public final void onRerouteStarted() {
    handler.sendEmptyMessage(7);
  }

  @Override
  public final void onNewManeuver(int maneuverIndex) {
    handler.obtainMessage(8, maneuverIndex, 0).sendToTarget();
  }

  @Override
  public final void onManeuverPassed(int maneuverIndex) {
    handler.obtainMessage(9, maneuverIndex, 0).sendToTarget();
  }

  @Override
  public final void onManeuverAnnounced(int maneuverIndex) {
    handler.obtainMessage(10, maneuverIndex, 0).sendToTarget();
  }

  @Override
  public final void onOffRoute() {
    handler.sendEmptyMessage(11);
  }

  @Override
  public final void onOnRoute() {
    handler.sendEmptyMessage(12);
  }

  @Override
  public final void onDestinationReached() {
    handler.sendEmptyMessage(13);
  }

  @Override
  public final void onPlaceChanged(Place newPlace) {
    handler.obtainMessage(14, newPlace).sendToTarget();
  }
}
