package com.garmin.android.hudlink.command;

import com.garmin.android.command.LaneAssistantCommand;

/**
 * No lanes shown.
 */
public final class ClearLanesCommand extends LaneAssistantCommand {
}
