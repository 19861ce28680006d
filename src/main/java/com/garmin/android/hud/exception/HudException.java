package com.garmin.android.hud.exception;

import com.garmin.android.command.MessageLogger;

/**
 * Thrown by HudManager when it is started or updated in a state that does not allow it.
 */
public class HudException extends LoggedException {
    public HudException(final String message, final MessageLogger logger) {
        super(message, logger);
    }
}
