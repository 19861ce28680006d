/*
 * Reads a command's reply from its type and bytes and reports a CommandResult.
 */
package com.garmin.android.command;

import java.nio.ByteBuffer;

public interface ResponseParser {
	
	int getResponseLength();
	
	CommandResult parseResponse(final int type, final long timestamp, final ByteBuffer buffer);
}
