package com.garmin.android.hud.exception;

import com.garmin.android.command.MessageLogger;

/**
 * Runtime exception whose message also goes to the given logger, when there is one.
 */
public class LoggedException extends RuntimeException {
    public LoggedException(final String message, final MessageLogger logger) {
        super(message);
        if (logger != null) {
            logger.error(getClass().getSimpleName(), message);
        }
    }
}
