package com.garmin.android.firmwareupdate;

/**
 * Lifecycle of NetworkHwInterface; connect requires STATE_NONE.
 */
enum ConnectionState {
    STATE_NONE,
    STATE_START_CONNECTING,
    STATE_CONNECTING,
    STATE_CONNECTED,
    STATE_DISCONNECTING
}
