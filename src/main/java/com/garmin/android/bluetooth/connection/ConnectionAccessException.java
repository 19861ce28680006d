package com.garmin.android.bluetooth.connection;

/**
 * Runtime exception bound to a connection manager.
 */
final class ConnectionAccessException extends RuntimeException {
    /** The connection manager associated with this exception */
    final BluetoothHardware connection;

    /**
     * Default constructor
     * 
     * @param manager
     *            to keep hold of
     */
    ConnectionAccessException(final BluetoothHardware manager) {
        this.connection = manager;
    }

}
