package com.garmin.android.obn.client.service.hud.commands;

import com.garmin.android.command.BrightnessCommand;

/**
 * Implementation of BrightnessCommand built from an int value.
 */
public final class DurationValue extends BrightnessCommand {
    public DurationValue(int duration) {
        // The int is widened to long for BrightnessCommand. A negative value passes through
        // unchanged.
        super((long)duration);
    }

    public DurationValue() {}
}
