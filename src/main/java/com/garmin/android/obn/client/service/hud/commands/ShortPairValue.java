package com.garmin.android.obn.client.service.hud.commands;

import com.garmin.android.command.SpeedInfoCommand;

/**
 * Implementation of SpeedInfoCommand for our use of short values.
 */
public final class ShortPairValue extends SpeedInfoCommand {
    public ShortPairValue(short speedLimit, short speedometerValue, boolean aggregate) {
        super();
        speed = speedLimit;
        // A zero speedometerValue leaves distance at its default. speedLimit is always written.
        if((speedometerValue != 0)) {
            distance = speedometerValue;
        }
        // else just leave this one empty
        warnerActive = aggregate;
    }
}
