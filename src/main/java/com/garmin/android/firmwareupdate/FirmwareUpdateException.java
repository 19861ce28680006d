/*
 * Passes a label and a logger on to LoggedException; computeFileLength throws it for two of its
 * read statuses.
 */
package com.garmin.android.firmwareupdate;

import com.garmin.android.command.MessageLogger;
import com.garmin.android.hud.exception.LoggedException;

final class FirmwareUpdateException extends LoggedException {
    public FirmwareUpdateException(final String label, final MessageLogger logger) { super(label, logger); };
};
