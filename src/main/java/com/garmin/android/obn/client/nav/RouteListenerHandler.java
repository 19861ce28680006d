/*
 * Relays the two RouteListener callbacks to the wrapped listener on a SwitchableHandler's looper,
 * sending onRouteChanged as what 888 with the route in obj and onRerouteRequested as an empty what
 * 889. attachLooper must run before any callback or release.
 */
package com.garmin.android.obn.client.nav;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.util.SwitchableHandler;

final class RouteListenerHandler implements Handler.Callback, RouteListener {
  private final RouteListener listener;
  private SwitchableHandler handler;

  public RouteListenerHandler(RouteListener listener) {
    this.listener = listener;
  }

  final void attachLooper(Looper looper) {
    if(looper == null) {
      handler = new SwitchableHandler(this);
    } else {
      handler = new SwitchableHandler(looper, this);
    }
  }

  final void release() {
    handler.disable();
  }

  @Override
  public final boolean handleMessage(Message msg) {
    switch(msg.what) {
      case 888: {
        listener.onRouteChanged((Route) msg.obj);
        break;
      }
      case 889: {
        listener.onRerouteRequested();
        break;
      }
    }

    // Returns false, unlike NavListenerHandler, so Handler also runs its own handleMessage for
    // each message.
    return false;
  }

  @Override
  public final void onRouteChanged(Route newRoute) {
    handler.obtainMessage(888, newRoute).sendToTarget();
  }

  @Override
  public final void onRerouteRequested() {
    handler.sendEmptyMessage(889);
  }
}
