/*
 * Turns a navigation Maneuver into a schematic command: the maneuver kind picks a type code and an
 * exit mask of single bits, roundabout kinds read their exit angle from the second word of the
 * additional info text, and the oppositeSide flag changes type 2 to 1 for two kinds. Kinds with no
 * case leave the fields as the superclass constructor set them; the no-argument constructor zeroes
 * type and availableExits.
 */
package com.garmin.android.obn.client.service.hud.commands;

import android.util.Log;

import com.garmin.android.command.SchematicCommand;
import com.garmin.android.obn.client.service.nav.Maneuver;

/**
 * Schematic command built from a navigation maneuver.
 */
public class TurnArrowValue extends SchematicCommand {
	/**
	 * Log tag taken from the simple class name, used for the roundabout info and error logs.
	 */
	private static final String TAG = TurnArrowValue.class.getSimpleName();
	
    /**
     * Private, so callers go through the three-argument constructor; exit values are single bits
     * 1, 2, 4 up to -0x80, which as a signed byte has only the top bit set.
     */
    private TurnArrowValue(Maneuver iModel, boolean oppositeSide) {
        super();
        
        switch(iModel.getKind()) {
            case 0:
                type = 1;
                availableExits = 16;
                break;
            case 1:
                // Kinds 1 and 10 use type 2 on the normal side and type 1 when oppositeSide is
                // true.
                if(!oppositeSide) {
                    type = 2;
                }
                else {
                    type = 1;
                }
                availableExits = 8;
                break;
            case 2:
                type = 1;
                availableExits = 8;
                break;
            case 3:
                type = 1;
                availableExits = 4;
                break;
            case 4:
                type = 1;
                availableExits = 2;
                break;
            case 5:
                type = 32;
                break;
            case 7: {
                type = 8;
                Log.i(TAG, "Roundabout exit right info: " + iModel.getAdditionalInfo());
                // The second word of the exit info is the exit angle in degrees
                String[] rotaryExitDesc = (iModel.getAdditionalInfo().split(" "));
                // Info with fewer than two words logs an error and leaves exits unset.
                if((rotaryExitDesc != null)  &&  (rotaryExitDesc.length >= 2)) {
                    // A second word that is not an integer throws NumberFormatException out of the
                    // constructor; for "exit 90" degrees is 90, giving exits 4.
                    int degrees = Integer.parseInt(rotaryExitDesc[1]);
                    // Folds full turns: 360 becomes 0 and 405 becomes 45, but -90 stays -90 and
                    // matches no case.
                    degrees = degrees % 360;
                    
                    switch(degrees) {
                    case 0:
                        exits = 1;
                        availableExits = 1;
                        break;
                    case 45:
                        exits = 2;
                        availableExits = 2;
                        break;
                    case 90:
                        exits = 4;
                        availableExits = 4;
                        break;
                    case 135:
                        exits = 8;
                        availableExits = 8;
                        break;
                    case 180:
                        exits = 16;
                        availableExits = 16;
                        break;
                    case 225:
                        exits = 32;
                        availableExits = 32;
                        break;
                    case 270:
                        exits = 64;
                        availableExits = 64;
                        break;
                    case 315:
                        exits = -0x80;
                        availableExits = -0x80;
                        break;
                    // Angles that are not multiples of 45, such as 100, leave exits and
                    // availableExits unset.
                    default:
                        break;
                    }
                }
                else {
                	Log.e(TAG, "Roundabout exit info is missing!");
                }
                break;
            }
            case 8:
            case 9:
                type = 64;
                // Kinds 8 and 9 pick the exit bit from the direction: 0 gives 64, 1 gives 4 and
                // any other value 16.
                int direction = iModel.getDirection();
                switch(direction) {
                case 0:
                    availableExits = 64;
                    break;
                case 1:
                    availableExits = 4;
                    break;
                default:
                    availableExits = 16;
                    break;
                }
                break;
            case 10:
                if(!oppositeSide) {
                    type = 2;
                }
                else {
                    type = 1;
                }
                availableExits = 32;
                break;
            case 11:
                type = 1;
                availableExits = 32;
                break;
            case 12:
                type = 1;
                availableExits = 64;
                break;
            case 13:
                type = 1;
                availableExits = -0x80;
                break;
            case 14:
                type = 16;
                break;
            case 16: {
                type = 4;
                Log.i(TAG, "Roundabout exit left info: " + iModel.getAdditionalInfo());
                // The second word of the exit info is the exit angle in degrees;
                // left exits are counted in the opposite direction
                String[] rotaryExitDesc = (iModel.getAdditionalInfo().split(" "));
                // Same parsing rules as the right-hand roundabout above.
                if((rotaryExitDesc != null)  &&  (rotaryExitDesc.length >= 2)) {
                    int degrees = Integer.parseInt(rotaryExitDesc[1]);
                    degrees = degrees % 360;
                    
                    // Mirror of the right-hand table: 0 and 180 match it, while 90 gives 64 here
                    // against 4 there and 45 gives -0x80 against 2.
                    switch(degrees) {
                    case 0:
                        exits = 1;
                        availableExits = 1;
                        break;
                    case 45:
                        exits = -0x80;
                        availableExits = -0x80;
                        break;
                    case 90:
                        exits = 64;
                        availableExits = 64;
                        break;
                    case 135:
                        exits = 32;
                        availableExits = 32;
                        break;
                    case 180:
                        exits = 16;
                        availableExits = 16;
                        break;
                    case 225:
                        exits = 8;
                        availableExits = 8;
                        break;
                    case 270:
                        exits = 4;
                        availableExits = 4;
                        break;
                    case 315:
                        exits = 2;
                        availableExits = 2;
                        break;
                    default:
                        break;
                    }
                }
                else {
                	Log.e(TAG, "Roundabout exit info is missing!");
                }
                break;
            }
            // Unlisted kinds, such as 6 or 15, set neither type nor exits.
            default:
                break;
        }
    }
    
    /**
     * The byte argument is never read; it only gives this public constructor a signature distinct
     * from the private one.
     */
    public TurnArrowValue(Maneuver iModel, boolean oppositeSide, byte dummy) {
        this(iModel, oppositeSide);
    }
    
    /**
     * Sets type and availableExits to zero without reading any maneuver.
     */
    public TurnArrowValue() {
        super();
        type = 0;
        availableExits = 0;
        availableExits = 0;
    }
}
