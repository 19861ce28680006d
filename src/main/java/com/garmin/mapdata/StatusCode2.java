/*
 * Lists three status codes numbered 1 to 3. getValue gives the number DeviceStatus writes, and
 * forNumber maps it back, returning null for anything else, which DeviceStatusBuilder's parser
 * then ignores.
 */
package com.garmin.mapdata;

public enum StatusCode2 {

    OK(1),
    ACT_STATUS_COMMUNICATION_ERROR(2),
    ACT_STATUS_DATA_ERROR(3);

    public final int getValue() {
        return value;
    }

    public static StatusCode2 forNumber(int value) {
        StatusCode2 statuscode2;
        switch(value)
        {
        case 1:
            statuscode2 = OK;
            break;

        case 2:
            statuscode2 = ACT_STATUS_COMMUNICATION_ERROR;
            break;

        case 3:
            statuscode2 = ACT_STATUS_DATA_ERROR;
            break;

        // Unknown numbers, 0 included, give null rather than an exception.
        default:
            statuscode2 = null;
            break;
        }
        return statuscode2;
    }

    private StatusCode2(int value) {
        this.value = value;
    }

    private static com.b.a.k PARSER = new StatusCodeParser();
    private final int value;

}
