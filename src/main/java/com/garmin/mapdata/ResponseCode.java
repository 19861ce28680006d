/*
 * Maps the numbers 0, 1 and 2 to the three constants and back. forNumber returns null for any
 * other number, so callers must check; ResponseReaderBuilder does this by ignoring such values.
 */
package com.garmin.mapdata;

public enum ResponseCode {
    OK(0),
    AUTHENTICATION_FAILURE(1),
    MESSAGE_FORMAT_FAILURE(2),
    ;

    public int getNumber() {
        return value;
    }

    public static com.garmin.mapdata.ResponseCode forNumber(int value) {
        switch (value) {
        case 0: return OK;
        case 1: return AUTHENTICATION_FAILURE;
        case 2: return MESSAGE_FORMAT_FAILURE;
        default: return null;
        }
    }

    ResponseCode(
        int value)
    {
        this.value = value;
    }

    private final int value;

    static private com.b.a.k internalValueMap = new ResponseCodeMap();
}
