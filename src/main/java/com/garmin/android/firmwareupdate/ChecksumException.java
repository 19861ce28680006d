package com.garmin.android.firmwareupdate;

/**
 * Thrown by processFrame on a checksum mismatch; searchForFrame catches it and drops the frame.
 */
final class ChecksumException extends RuntimeException {
    final PackageDeserializer owner;
    ChecksumException(PackageDeserializer deserializer) {
        super("Checksum failed!");
        owner = deserializer;
    }
}
