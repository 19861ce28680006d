package com.garmin.android.obn.client.service.hud.commands;

import com.garmin.android.command.HeadingCommand;

/**
 * Used to represent compass bearing.
 */
public final class CompassBearing extends HeadingCommand {
    // Snaps the bearing to one of eight 45-degree sectors and sets the
    // heading value used for that sector.
    public CompassBearing(float angle) {
        super();
        // 0 degrees maps to 90, and each 45-degree step clockwise lowers the heading by 45: 100
        // gives 0 and 200 gives 270. Negative or 360+ angles land here and give 90. NaN reaches
        // the else and gives 135.
        if((angle >= 337.5) || (angle < 22.5)) {
            setHeading(90);
        }
        else if((angle >= 22.5) && (angle < 67.5)) {
            setHeading(45);
        }
        else if((angle >= 67.5) && (angle < 112.5)) {
            setHeading(0);
        }
        else if((angle >= 112.5) && (angle < 157.5)) {
            setHeading(315);
        }
        else if((angle >= 157.5) && (angle < 202.5)) {
            setHeading(270);
        }
        else if((angle >= 202.5) && (angle < 247.5)) {
            setHeading(225);
        }
        else if((angle >= 247.5) && (angle < 292.5)) {
            setHeading(180);
        }
        else {
            setHeading(135);
        }
    }
}
