package com.garmin.android.bluetooth.connection;

/**
 * Structure for keeping relevant connection information and settings. This is
 * used in two different ways:
 * <ul>
 * <li>Settings - From "outside" to initialize the bluetooth engine and to affect
 * the way the connection behaves.
 * <li>State - From "inside" to convey certain values.
 * </ul>
 */
final class ConnectionSettings {
    /** Millisecond that have elapsed since connection attempt started. */
    public long elapsed = 0;

    /** Maximum number of timed attempts to establish a connection. */
    public int maxRetries = 0;

    /** Whether automatic reconnection is allowed or not */
    public boolean autoReconnect = true;

    /** Milliseconds to attempt connection before timing out */
    public long timeoutMillis = 15000; // 15 seconds

    /** Number of time to attempt in each timed call */
    public int maxAttempts = 10;

    /** The maximum duration for device searching (in seconds) */
    public int scanDuration = 120;

    /** Constructor */
    ConnectionSettings(final int maxRetriesSet, final long timeoutMillisSet,
            final int maxAttemptsSet) {
        // Field initializers still apply, so this form keeps elapsed 0, autoReconnect true and
        // scanDuration 120.
        this.maxRetries = maxRetriesSet;
        this.timeoutMillis = timeoutMillisSet;
        this.maxAttempts = maxAttemptsSet;
    }

    /** Constructor */
    ConnectionSettings(final int maxRetriesSet, final long timeoutMillisSet,
            final int maxAttemptsSet, final byte ignore) {
        // The byte argument is never read. It only selects this overload, which sets scanDuration
        // to 240 instead of 120.
        this.maxRetries = maxRetriesSet;
        this.timeoutMillis = timeoutMillisSet;
        this.maxAttempts = maxAttemptsSet;
        this.scanDuration = 240;
    }
}
