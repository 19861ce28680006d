package com.garmin.android.obn.client.service.hud.commands;

import com.garmin.android.command.SpeedcamWarnerCommand;

/**
 * Speedcam warner command with the given active flag.
 */
public final class FlagValue extends SpeedcamWarnerCommand {
    public FlagValue(boolean active) {
        super();
        // this. is needed because the parameter shadows the inherited field.
        this.active = active;
    }
}
