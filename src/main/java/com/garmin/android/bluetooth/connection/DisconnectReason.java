package com.garmin.android.bluetooth.connection;

/**
 * Possible reasons for disconnect
 */
enum DisconnectReason {
    /** User requested the disconnect */
    USER_REQUEST,

    /** Failure to connect */
    CANNOT_CONNECT,

    /** Disconnected due to lost connection */
    CONNECTION_LOST,

    /** Disconnected due to internal use */
    INTERNAL_USE;
}
