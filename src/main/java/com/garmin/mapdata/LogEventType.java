/*
 * Defines the single event type OTA_ERROR_LOGGING, numbered 0, and maps numbers back to it through
 * forNumber.
 */
package com.garmin.mapdata;

public enum LogEventType {
    OTA_ERROR_LOGGING;

    private final int number;

    public final int getNumber() {
        return number;
    }

    LogEventType() {
        number = 0;
    }

    private static com.b.a.k PARSER = new LogEventTypeParser();

    /**
     * Returns null for any number but 0, and builders skip such values.
     */
    public static LogEventType forNumber(int value) {
        switch (value) {
            case 0:
                return OTA_ERROR_LOGGING;
            default:
                return null;
        }
    }
}
