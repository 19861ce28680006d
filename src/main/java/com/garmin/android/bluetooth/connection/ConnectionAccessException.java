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
    private ConnectionAccessException(final BluetoothHardware manager) {
        // The constructor is private, so only code inside this class can create an instance.
        this.connection = manager;
    }

}
