/*
 * Maps three update kinds to 0, 1 and 2. Unlike the other enums here, its numbering starts at 0,
 * so forNumber(0) returns ALL and any number outside 0 to 2 returns null.
 */
package com.garmin.mapdata;

public enum UpdateType {

    ALL(0),
    FIRMWARE(1),
    RECOMMENDED(2);

    public final int getValue() {
        return value;
    }

    public static UpdateType forNumber(int value) {
        UpdateType updatetype;
        switch(value)
        {
        case 0:
            updatetype = ALL;
            break;

        case 1:
            updatetype = FIRMWARE;
            break;

        case 2:
            updatetype = RECOMMENDED;
            break;

        default:
            updatetype = null;
            break;
        }
        return updatetype;
    }

    private UpdateType(int value) {
        this.value = value;
    }

    /**
     * Holds one UpdateTypeParser instance.
     */
    private static com.b.a.k PARSER = new UpdateTypeParser();
    private final int value;

}
