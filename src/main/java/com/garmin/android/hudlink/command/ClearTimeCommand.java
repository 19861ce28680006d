package com.garmin.android.hudlink.command;

import com.garmin.android.command.TrafficEtaCommand;

/**
 * Blank time field: the default values of 100 send no digits.
 */
public final class ClearTimeCommand extends TrafficEtaCommand {
}
