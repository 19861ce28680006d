package com.garmin.android.bluetooth.connection;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that asks the manager to retry a connection.
 */
final class ConnectionRetryHandler extends Handler {

    /** Log tag */
    private static final String LOG_TAG = "AndroidBtHw";

    /** Weak reference to original manager */
    private final WeakReference managerRef;

    /**
     * Constructor
     * 
     * @param manager
     *            The manager to which this handler will send the message
     */
    ConnectionRetryHandler(final BluetoothHardware manager) {
        // The weak reference lets a queued retry message exist without keeping the manager alive.
        this.managerRef = new WeakReference(manager);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(final Message msg) {

        BluetoothHardware manager;
        synchronized ((BluetoothHardware) this.managerRef.get()) {
            // The manager is read again inside the lock and checked for null before reconnect()
            // runs.
            manager = (BluetoothHardware) this.managerRef.get();
            if (manager != null) {
                if (manager.logger != null) {
                    manager.logger.infoWithTag(LOG_TAG,
                            "ConnectionRetryHandler.handleMessage(...): Call .handleConnectionRetry()");
                }
                manager.reconnect();
            }
        }
    }
}
