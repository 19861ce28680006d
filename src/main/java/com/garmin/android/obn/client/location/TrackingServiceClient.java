package com.garmin.android.obn.client.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationListener;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client stub for interfacing to {@link TrackingLocationService}. Listener
 * callbacks are relayed onto the looper given at registration.
 */
public final class TrackingServiceClient implements ServiceConnection {

    /**
     * Access to internal <code>LocationService</code>.
     */
    private TrackingLocationService service;

    /**
     * Mutual-exclusion lock for shared data.
     */
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Alert to indicate when the service was connected.
     */
    private final Condition connected = lock.newCondition();

    /**
     * Current relays for listeners.
     */
    private final HashMap listenerRelays = new HashMap();

    /**
     * Specialized listener. Only one may be registered at a time and it will
     * overwrite previous calls.
     */
    private ListenerRelay pendingListener;

    /**
     * Default constructor which requests a service binding.
     * 
     * @param context caller's active context
     */
    public TrackingServiceClient(Context context) {
        final Intent bindIntent = new Intent(context, TrackingLocationService.class);
        // Binding completes asynchronously; until onServiceConnected runs, service is null and
        // registrations wait in listenerRelays and pendingListener.
        context.bindService(bindIntent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Opportunity for callers to shut this off when they're done with it.
     * 
     * @param context caller's active context
     */
    public final void unbindFrom(Context context) {
        context.unbindService(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        TrackingLocationService connectedService;
        lock.lock();
        try {
            // The cast holds only for the binder returned by TrackingLocationService.onBind in
            // this process.
            connectedService = ((LocationServiceBinder)binder).getService();
            service = connectedService;
            // Wakes any thread waiting on connected.
            connected.signalAll();
        }
        finally {
            lock.unlock();
        }

        // Register the listeners added before the connection
        synchronized (listenerRelays) {
            // A relay may also have been added directly if service was set meanwhile; the
            // service's set ignores duplicates, so it counts once.
            Iterator<ListenerRelay> iter = listenerRelays.values().iterator();
            while (iter.hasNext()) {
                final ListenerRelay relay = iter.next();
                connectedService.addListener(relay);
            }
        }

        // Only the latest single listener is registered.
        if (pendingListener != null) {
            connectedService.setExternalListener(pendingListener);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        lock.lock();
        try {
            // Relays stay in listenerRelays, so a later reconnection registers them again.
            service = null;
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * Add listener to the receiver so it receives location updates. If the
     * service is not connected yet, <code>listener</code> is registered once
     * it connects.
     * 
     * It is safe to call multiple times on the same listener and it will only
     * be registered one time. Use
     * {@link #removeListener(android.location.LocationListener)} to un-register
     * a previously registered listener.
     * 
     * Listener callbacks will happen on the UI thread.
     * 
     * @param listener listener to push location updates to
     */
    public final void addListener(LocationListener listener) {
        addListenerOn(listener, null);
    }

    /**
     * Check if <code>provider</code> is enabled.
     * 
     * @param provider provider to check status for
     * @return <code>true</code> if <code>provider</code> is enabled
     */
    public final boolean isProviderEnabled(String provider) {
        TrackingLocationService current;
        lock.lock();
        try {
            current = service;
        }
        finally {
            lock.unlock();
        }
        // Reports false while not connected.
        return ((current == null) ? false : current.isProviderEnabled(provider));
    }

    /**
     * Obtain the last location known to the service.
     * 
     * @return last location known to the service
     */
    public final Location getLastLocation() {
        TrackingLocationService current;
        lock.lock();
        try {
            current = service;
        }
        finally {
            lock.unlock();
        }
        return current == null ? null : current.getLastLocation();
    }

    /**
     * Registers the single external listener. Only one external listener may
     * exist at a time and it will be overwritten for each call.
     * 
     * Listener callbacks will happen on the thread associated with looper. If
     * <code>looper</code> is <code>null</code>, listener callbacks will occur on
     * the UI thread.
     * 
     * @param listener external listener to register
     * @param looper <code>Looper</code> to dispatch onto
     */
    public final void setSingleListener(LocationListener listener, Looper looper) {
        if (listener != null) {
            // Main-thread callbacks
            if (looper == null) {
                looper = Looper.getMainLooper();
            }

            // Clear the previous call
            if (pendingListener != null) {
                // The previous relay's queued callbacks are cancelled before it is replaced.
                clearSingleListener();
            }
            ListenerRelay relay = pendingListener = new ListenerRelay(listener, looper);

            TrackingLocationService current;
            lock.lock();
            try {
                current = service;
            }
            finally {
                lock.unlock();
            }
            if (current != null) {
                // If not yet connected, onServiceConnected registers this relay.
                current.setExternalListener(relay);
            }
        }
        else {
            throw new IllegalArgumentException("listener is null");
        }
    }

    /**
     * Remove any external listener from the system.
     */
    public final void clearSingleListener() {
        TrackingLocationService current;
        lock.lock();
        try {
            current = service;
        }
        finally {
            lock.unlock();
        }
        // While disconnected only pendingListener is dropped, so the next connection registers
        // none.
        if (current != null) {
            current.clearExternalListener();
        }

        if (pendingListener != null) {
            // Drops callbacks already queued so none arrives after clearing.
            pendingListener.cancelMessages();
            pendingListener = null;
        }
    }

    /**
     * Identical to
     * {@link #addListener(LocationListener)}, but to dispatch onto another
     * <code>Looper</code>.
     * 
     * It is safe to call multiple times on the same listener and it will only
     * be registered one time. Use
     * {@link #removeListener(android.location.LocationListener)} to un-register
     * a previously registered listener.
     * 
     * Listener callbacks will happen on the thread associated with looper. If
     * <code>looper</code> is <code>null</code>, listener callbacks will occur on
     * the UI thread.
     * 
     * @param listener listener to push location updates to
     * @param looper <code>Looper</code> to dispatch onto
     */
    public final void addListenerOn(LocationListener listener, Looper looper) {
        if (listener != null) {
            // Main-thread callbacks
            if (looper == null) {
                looper = Looper.getMainLooper();
            }

            // Prepare the relay
            ListenerRelay relay = null;
            synchronized (listenerRelays) {
                // Don't register twice
                relay = (ListenerRelay) listenerRelays.get(listener);
                // Keyed by the caller's listener: a repeat call keeps the first relay and its
                // looper, even if another looper is given.
                if (relay == null) {
                    relay = new ListenerRelay(listener, looper);
                    listenerRelays.put(listener, relay);
                }
                else {
                    // Already registered
                    return;
                }
            }

            TrackingLocationService current;
            lock.lock();
            try {
                current = service;
            }
            finally {
                lock.unlock();
            }
            if (current != null) {
                // Otherwise the relay waits in the map until onServiceConnected adds it.
                current.addListener(relay);
            }
        }
        else {
            throw new IllegalArgumentException("listener is null");
        }
    }

    /**
     * Remove <code>listener</code> from the system.
     * 
     * @param listener listener to deregister from location updates
     */
    public final void removeListener(LocationListener listener) {
        if (listener != null) {
            ListenerRelay relay = null;
            synchronized (listenerRelays) {
                // Removed from the map first so a later connection does not register it again.
                relay = (ListenerRelay) listenerRelays.remove(listener);
            }
            if (relay != null) {
                TrackingLocationService current;
                lock.lock();
                try {
                    current = service;
                }
                finally {
                    lock.unlock();
                }
                if (current != null) {
                    // Removing from the service stops new callbacks; cancelling then drops those
                    // already queued on the relay's looper.
                    current.removeListener(relay);
                    relay.cancelMessages();
                }
            }
        }
        else {
            throw new IllegalArgumentException("listener is null");
        }
    }
}
