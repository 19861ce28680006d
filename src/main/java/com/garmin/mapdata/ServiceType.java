/*
 * Lists four service types with fixed numbers 0 to 3, stored in each constant, and forNumber maps
 * a number back to its constant.
 */
package com.garmin.mapdata;

public enum ServiceType {
    WEATHER(0),
    TRAFFIC_COMBO(1),
    FIRMWARE_UPDATE(2),
    TRACKER(3);

    private final int number;

    public final int getNumber() {
        return number;
    }

    ServiceType(int number) {
        this.number = number;
    }

    private static com.b.a.k PARSER = new ServiceTypeParser();

    /**
     * Returns null outside 0 to 3, for example forNumber(4), and builders skip such values.
     */
    public static ServiceType forNumber(int value) {
        switch (value) {
            case 0:
                return WEATHER;
            case 1:
                return TRAFFIC_COMBO;
            case 2:
                return FIRMWARE_UPDATE;
            case 3:
                return TRACKER;
            default:
                return null;
        }
    }
}
