/*
 * Maps three severity levels to the numbers 1, 2 and 3, and forNumber turns a number back into a
 * constant, returning null for any other number, including 0.
 */
package com.garmin.mapdata;

public enum Severity {

    INFORMATION(1),
    WARNING(2),
    CRITICAL(3);

    public final int getValue() {
        return value;
    }

    public static Severity forNumber(int value) {
        Severity severity;
        switch(value)
        {
        case 1:
            severity = INFORMATION;
            break;

        case 2:
            severity = WARNING;
            break;

        case 3:
            severity = CRITICAL;
            break;

        default:
            severity = null;
            break;
        }
        return severity;
    }

    private Severity(int value) {
        this.value = value;
    }

    /**
     * Holds one SeverityParser instance.
     */
    private static com.b.a.k PARSER = new SeverityParser();
    private final int value;

}
