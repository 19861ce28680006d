/*
 * Actions a map bubble can offer, each tied to its own single bit so a set of actions can be
 * packed into an int.
 */
package com.garmin.android.obn.client.widget.popups;

import java.util.EnumSet;

public enum PopupActionFlag {
    ACTION_GO(0x1),
    ACTION_MORE(0x1 << 1),
    ACTION_CALL(0x1 << 2),
    ACTION_DETAILS(0x1 << 3),
    ACTION_SAVE(0x1 << 4),
    ACTION_NEAR(0x1 << 5),
    ACTION_WEATHER(0x1 << 6),
    ACTION_SOCIAL(0x1 << 7),
    ACTION_START_LOCATION(0x1 << 8); /* start location */

    private final int flag;

    private PopupActionFlag(int flag) {
        this.flag = flag;
    }

    public final int getFlag() {
        return flag;
    }
    
    /**
     * Keeps each constant whose bit is set in bits; for example, 0x5 yields ACTION_GO and
     * ACTION_CALL, and 0 yields an empty set.
     */
    public static EnumSet flagsOf(int bits) {
        final EnumSet set = EnumSet.allOf(PopupActionFlag.class);
        for (PopupActionFlag flag : values()) {
            if ((flag.flag & bits) == 0) {
                set.remove(flag);
            }
        }
        
        return set;
    }
}
