/*
 * Contract shared by every device command: encode into a BufferSink and return the sink's buffer,
 * report id, payload size and category, and compare with matches.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.BufferSink;
import java.nio.ByteBuffer;

public interface Command {
	ByteBuffer encode(BufferSink sink);
	
	boolean matches(Command command);
	
	int getId();
	
	int getPayloadSize();
	
	int getCategory();
}
