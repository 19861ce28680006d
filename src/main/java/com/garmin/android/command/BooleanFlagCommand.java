/*
 * A command that sends one on/off value as an eight-byte payload with a fixed id and category;
 * matches returns false for every command.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.BufferSink;
import java.nio.ByteBuffer;

public final class BooleanFlagCommand implements Command {

	private Boolean enabled = false;

	public BooleanFlagCommand() {
	};

	public BooleanFlagCommand(Boolean enabled) {
		this.enabled = enabled;
	};

	public final ByteBuffer encode(BufferSink buffer) {
		buffer.writeCommand(this);
		final ByteBuffer message = ByteBuffer.allocate(8);

		// The bytes are 0x0F 00 00 00, then the flag and three zeros; read little-endian, that is
		// an int 15 followed by an int 0 or 1.
		byte[] msgFrame = new byte[]{(byte)15 , 0, 0, 0};
		message.put(msgFrame, 0, msgFrame.length);
		// Unboxes enabled, so it must not be null; the no-argument constructor leaves it false.
		message.put(this.enabled ? (byte)1 : (byte)0);

		msgFrame = new byte[]{0, 0, 0};
		message.put(msgFrame, 0, msgFrame.length);

		buffer.writeBuffer(0, message);
		return buffer.getBuffer();
	}

	public final boolean matches(Command command) {
		return false;
	}

	public final int getId() {
		return 50;
	}

	public final int getPayloadSize() {
		return 8;
	}

	public final int getCategory() {
		return 5462;
	}

}
