package com.garmin.mapdata;

/**
 * Wire numbers are not in declaration order, so the ordinal never stands in for the number.
 * getNumber() and forNumber() convert between the two.
 */
public enum DeviceStatus3 {
    /**
     * <code>OK = 0;</code>
     */
    OK(0),
    /**
     * <code>DEVICE_NOT_FOUND = 16;</code>
     */
    DEVICE_NOT_FOUND(16),
    /**
     * <code>DEVICE_NOT_REGISTERED = 1;</code>
     */
    DEVICE_NOT_REGISTERED(1),
    /**
     * <code>REQUIRES_HOME_COUNTRY = 17;</code>
     */
    REQUIRES_HOME_COUNTRY(17),
    ;

    private static com.b.a.k internalValueMap =
            new DeviceStatusMap();
    private final int value;

    /**
     * Get the number of the enum value.
     */
    public final int getNumber() {
        return value;
    }

    /**
     * Return the enum with numeric value {@code number}, or {@code null}.
     */
    public static DeviceStatus3 forNumber(int number) {
        switch (number) {
            case 0:
                return OK;
            case 16:
                return DEVICE_NOT_FOUND;
            case 1:
                return DEVICE_NOT_REGISTERED;
            case 17:
                return REQUIRES_HOME_COUNTRY;
            // Numbers outside this set give null, and the parsers then drop the value.
            default:
                return null;
        }
    }

    DeviceStatus3(int value) {
        this.value = value;
    }
}
