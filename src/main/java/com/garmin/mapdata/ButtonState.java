/*
 * Defines four button states, each tied to a fixed integer that getNumber returns and forNumber
 * maps back to its constant; the anonymous k instance routes its lookups through forNumber.
 */
package com.garmin.mapdata;

import com.b.a.k;

public enum ButtonState {
    NORMAL(0),
    HIGHLIGHTED(1),
    DEPRESSED(2),
    DISABLED(3);

    private final int value;
    public final int getNumber() {
        return value;
    }

    // Maps wire numbers back to constants.
    private static k internalValueMap =
            new k() {
                public ButtonState a(int number) {
                    return ButtonState.forNumber(number);
                }
            };

    public static ButtonState forNumber(int value) {
        switch (value) {
            case 0: return NORMAL;
            case 1: return HIGHLIGHTED;
            case 2: return DEPRESSED;
            case 3: return DISABLED;
            // Numbers outside 0 to 3 give null rather than an exception, so callers must check the
            // result.
            default: return null;
        }
    }
    private ButtonState(int value) {
        this.value = value;
    }
}
