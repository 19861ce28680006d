package com.garmin.android.obn.client.mpm.cache;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.garmin.android.obn.client.service.map.MapLayerBinder;
import com.garmin.android.obn.client.service.map.MapLayerService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Maintains connection to the map layer service. This class proxies
 * {@link PlaceUpdateListener}s so they can receive updates in the main thread.
 */
public final class MapLayerConnection implements ServiceConnection {
    public static int getVersionCode() {
        return 1871;
    }

    /**
     * Synchronizes map layer service reference and listeners.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Maps each caller's listener to its ThreadedListener wrapper. Only the wrapper is ever given
     * to the service.
     */
    private final HashMap listeners = new HashMap();
    private MapLayerService service;

    /**
     * Binds to the MapLayerService. {@link #unbind(Context)} should be called
     * after calling this constructor.
     * 
     * @param context
     */
    public MapLayerConnection(Context context) {
        // Binding completes later. Until onServiceConnected, listeners are only recorded and
        // getPlacesWithin returns an empty list.
        context.bindService(
                new Intent(context, MapLayerService.class),
                this,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds from the Map Layer Service. This should be called after
     * constructing this connection.
     * 
     * @param context
     */
    public final void unbind(Context context) {
        context.unbindService(this);
    }

    /**
     * Registers a listener to receive PlaceUpdate events.
     * 
     * @param listener
     *            listener to receive place update events.
     */
    public final void addListener(PlaceUpdateListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        // Every wrapper delivers on the main thread, whatever thread registers it.
        final Looper looper = Looper.getMainLooper();
        lock.lock();
        try {
            // Adding the same listener twice is ignored.
            if (listeners.get(listener) != null) {
                return;
            }

            final ThreadedListener l = new ThreadedListener(listener);
            l.attachLooper(looper);
            listeners.put(listener, l);

            // Added under the lock, so onServiceConnected cannot register the same wrapper a
            // second time.
            final MapLayerService service = this.service;
            if (service != null) {
                service.addListener(l);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes a listener from receiving any further PlaceUpdate events.
     * 
     * @param listener
     *            listener to remove.
     */
    public final void removeListener(PlaceUpdateListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        lock.lock();
        try {
            final ThreadedListener l = (ThreadedListener)listeners.remove(listener);
            if (l == null) {
                return;
            }
            // The wrapper is detached even when the service is disconnected and cannot be told.
            l.detach();

            final MapLayerService service = this.service;
            if (service != null) {
                service.removeListener(l);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        lock.lock();
        try {
            final MapLayerService l = ((MapLayerBinder)service).getService();
            this.service = l;

            // Registers the listeners that were added before the connection existed.
            for (Iterator i = listeners.values().iterator(); i.hasNext();) {
                l.addListener((ThreadedListener)i.next());
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        lock.lock();
        try {
            // Wrappers stay in the map and are added again on the next onServiceConnected.
            service = null;
        } finally {
            lock.unlock();
        }
    }

    public final List getPlacesWithin(int left, int top, int right, int bottom,
            int mask) {
        lock.lock();
        MapLayerService service;
        try {
            // Only the reference is read under the lock. getItems runs unlocked.
            service = this.service;
        } finally {
            lock.unlock();
        }
        return service == null ? Collections.emptyList() : service.getItems(mask, left, top, right, bottom);
    }

}
