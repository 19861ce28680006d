/*
 * Wraps a PlaceUpdateListener so updates arrive on a chosen looper: onUpdate posts a message
 * carrying the type, and handleMessage passes it to the wrapped listener on the handler's thread.
 * attachLooper must run before onUpdate, because handler is null until then.
 */
package com.garmin.android.obn.client.mpm.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garmin.android.obn.client.util.SwitchableHandler;

final class ThreadedListener implements Handler.Callback, PlaceUpdateListener {

    private final PlaceUpdateListener listener;
    private SwitchableHandler handler;

    ThreadedListener(PlaceUpdateListener listener) {
        this.listener = listener;
    }

    final void attachLooper(Looper looper) {
        if (looper == null) {
            handler = new SwitchableHandler(this);
        } else {
            handler = new SwitchableHandler(looper, this);
        }
    }

    /**
     * MapLayerConnection calls this just before it removes the wrapper from the service.
     */
    final void detach() {
        handler.disable();
    }

    @Override
    public final boolean handleMessage(Message msg) {
        listener.onUpdate(msg.arg1);
        return true;
    }

    @Override
    public final void onUpdate(int type) {
        handler.obtainMessage(1, type, 0).sendToTarget();
    }

}
