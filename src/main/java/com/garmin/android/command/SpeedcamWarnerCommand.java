/*
 * Encodes the speed camera warner switch as a two-byte command: a fixed command byte followed by
 * the active flag, which the sink writes through setFlag.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.BufferSink;

import java.nio.ByteBuffer;

public class SpeedcamWarnerCommand implements Command {
	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#getId()
	 */
	@Override
	public final int getId() {
		return 3;
	}

	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#getCategory()
	 */
	@Override
	public final int getCategory() {
		return 0x1555;
	}

	private final byte commandId = 4;
	private final int dataLength = 2 /* Two bytes; command ID + data */;
	
	/**
	 * Defaults to inactive. Once the ids agree, matches compares only this flag.
	 */
	protected boolean active = false;
	
	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#encode(com.garmin.android.firmwareupdate.BufferSink)
	 */
	public final ByteBuffer encode(BufferSink sink) {
		sink.writeCommand(this);
		sink.writeByte(commandId);
		sink.setFlag(active);
		return sink.getBuffer();
	}
	
	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#getPayloadSize()
	 */
	public final int getPayloadSize() {
		return dataLength;
	}

	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#matches(com.garmin.android.command.Command)
	 */
	public final boolean matches(Command other) {
		if (other.getId() != getId()) return false;
		// The cast relies on the id alone to identify the other command's type.
		return active == ((SpeedcamWarnerCommand)other).active;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "[Speedcam Warner][" + ((active) ? "active" : "inactive") + "]";
	}
}
