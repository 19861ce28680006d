package com.garmin.android.hudlink.command;

import com.garmin.android.command.SchematicCommand;

/**
 * Blank turn arrow: a schematic with no type and no exits.
 */
public final class ClearManeuverCommand extends SchematicCommand {
}
