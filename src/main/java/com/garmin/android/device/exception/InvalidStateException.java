package com.garmin.android.device.exception;

/**
 * Thrown when a connection is asked to connect or search in a state that does not allow it.
 */
public class InvalidStateException extends RuntimeException {
    public InvalidStateException(final String message) {
        super(message);
    }
}
