package com.garmin.android.device.exception;

import com.garmin.android.command.MessageLogger;

/**
 * Runtime exception whose message also goes to the given logger, when there is one.
 */
public class LoggingException extends RuntimeException {
    public LoggingException(final String message, final MessageLogger logger) {
        super(message);
        if (logger != null) {
            logger.error(getClass().getSimpleName(), message);
        }
    }
}
