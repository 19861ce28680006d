/*
 * Builds a play-animation command from one flag: true selects the CYCLING_ONLY animation and false
 * selects STOP_PLAYING, with nothing else set beyond the superclass constructor's defaults.
 */
package com.garmin.android.obn.client.service.hud.commands;

import com.garmin.android.command.AnimationType;
import com.garmin.android.command.PlayAnimationCommand;

/**
 * Play-animation command that cycles while playing and stops otherwise.
 */
public final class PlaybackModeValue extends PlayAnimationCommand {
    public PlaybackModeValue(boolean isPlaying) {
        super();
        if(isPlaying) {
            animation = AnimationType.CYCLING_ONLY;
        }
        else {
            animation = AnimationType.STOP_PLAYING;
        }
    }
}
