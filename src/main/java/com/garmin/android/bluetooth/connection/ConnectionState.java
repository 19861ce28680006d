package com.garmin.android.bluetooth.connection;

/**
 * Possible states for Bluetooth connection, used for internal purposes to
 * maintain state.
 */
enum ConnectionState {
    /** Initial state */
    STATE_NONE,

    /** Wait for discovery to "start" */
    STATE_START_DISCOVERING,

    /** Discovering */
    STATE_DISCOVERING,

    /** Wait for discovery to "end" */
    STATE_END_DISCOVERING,

    /** Waiting to create a connection */
    STATE_START_CONNECTING,

    /** Wait on bluetooth on state */
    STATE_WAITING_BLUETOOTH_STATE,

    /** Wait on bluetooth on state for search */
    STATE_WAITING_BLUETOOTH_STATE_FOR_SEARCH,

    /** Connecting */
    STATE_CONNECTING,

    /** Connected */
    STATE_CONNECTED,

    /** Disconnecting */
    STATE_DISCONNECTING;
}
