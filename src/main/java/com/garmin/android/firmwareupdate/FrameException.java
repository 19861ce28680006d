/*
 * Reports a malformed frame, such as an undoubled 16 in the payload or an end marker with no open
 * frame; searchForFrame catches and logs it.
 */
package com.garmin.android.firmwareupdate;

import com.garmin.android.command.MessageLogger;
import com.garmin.android.device.exception.LoggingException;

final class FrameException extends LoggingException {
    final PackageDeserializer owner;
    FrameException(PackageDeserializer deserializer,
                   String message, MessageLogger logger) {
        super("Failed to process frame: " + message, logger);
        owner = deserializer;
    }
}
