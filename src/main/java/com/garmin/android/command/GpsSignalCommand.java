/*
 * Encodes whether a GPS signal is available as type byte 7 followed by a flag, a two-byte payload;
 * two commands match when both have id 6 and the same availability.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.BufferSink;
import java.nio.ByteBuffer;

public class GpsSignalCommand implements Command {

	protected boolean available = false;
	private final byte typeCode = 7;
	private final int lengthCode = 2;

	public final ByteBuffer encode(BufferSink buffer) {
		buffer.writeCommand(this);
		buffer.writeByte(this.typeCode);
		buffer.setFlag(available);
		return buffer.getBuffer();
	}

	public final boolean matches(Command command) {
		return command.getId() == 6
				&& this.available == ((GpsSignalCommand) command).available;
	}

	public final int getId() {
		return 6;
	}

	@Override
	public String toString() {
		return "[GPS Signal]" + "[" + (available ?
				"available" : "not available") + "]";
	}

	public final int getPayloadSize() {
		return lengthCode;
	}

	public final int getCategory() {
		return 5461;
	}

}
