/*
 * Parses display text such as "0.3 mi" into a float distance and a unit code: mi gives 5, ft 8, km
 * 3 and m 1.
 */
package com.garmin.android.obn.client.service.hud.commands;

import com.garmin.android.command.ManeuverDistanceCommand;

/**
 * Implementation of ManeuverDistanceCommand for our use.
 */
public final class DistanceValue extends ManeuverDistanceCommand {
    public DistanceValue(String distanceText) {
        if(distanceText.endsWith(" mi")) {
            // replaceAll strips the suffix, so "0.3 mi" parses to 0.3; a non-numeric remainder
            // throws NumberFormatException out of the constructor.
            distance = Float.parseFloat(distanceText.replaceAll(" mi", ""));
            distanceUnit = 5;
        }
        else if(distanceText.endsWith(" ft")) {
            distance = Float.parseFloat(distanceText.replaceAll(" ft", ""));
            distanceUnit = 8;
        }
        else if(distanceText.endsWith(" km")) {
            distance = Float.parseFloat(distanceText.replaceAll(" km", ""));
            distanceUnit = 3;
        }
        else if(distanceText.endsWith(" m")) {
            distance = Float.parseFloat(distanceText.replaceAll(" m", ""));
            distanceUnit = 1;
        }
        else {
            // Any other text, including an empty string, gives distance 0 with unit 0.
            distance = (float)0;
            distanceUnit = 0;
        }
    }

    public DistanceValue() {}
}
