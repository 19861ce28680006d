/*
 * Encodes a brightness setting as a command whose payload depends on whether the level is zero,
 * meaning automatic, or a manual value from 1 to 100. The category, payload bytes and payload size
 * all branch on that same test, so they stay consistent with one another.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.BufferSink;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BrightnessCommand implements Command {
	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#getId()
	 */
	@Override
	public final int getId() {
		return 0x15;
	}

	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#getCategory()
	 */
	@Override
	public final int getCategory() {
		if (isAuto()) {
			return 0x1556;
		} else {
			return 0xf;
		}
	}
	
	/**
	 * Zero marks automatic mode. The no-argument constructor leaves it at zero, while the float
	 * constructor never does.
	 */
	private int brightness = 0;
	protected boolean forced = true;
	
	public BrightnessCommand() {		
	}
	
	public BrightnessCommand(float value) {
		// The float is truncated and then clamped to 1..100, so 0.5 becomes 1 and 150.7 becomes
		// 100.
		brightness = (int) value;
		if (brightness <= 0) {
			brightness = 1;
		}
		
		if (brightness > 100) {
			brightness = 100;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#encode(com.garmin.android.firmwareupdate.BufferSink)
	 */
	public final ByteBuffer encode(BufferSink sink) {
		sink.writeCommand(this);
		if (isAuto()) {
			// Each value is written big-endian, read back little-endian and written again, which
			// stores its bytes reversed: 2 goes out as 02 00 00 00.
			ByteBuffer buffer = ByteBuffer.allocate(4);
			buffer.putInt(2);
			buffer.rewind();
			ByteBuffer buffer2 = ByteBuffer.allocate(4);
			buffer2.putInt(buffer.order(ByteOrder.LITTLE_ENDIAN).getInt());
			sink.writeBuffer(0, buffer2);

			buffer = ByteBuffer.allocate(4);
			buffer.putInt(0);
			buffer.rewind();
			buffer2 = ByteBuffer.allocate(4);
			buffer2.putInt(buffer.order(ByteOrder.LITTLE_ENDIAN).getInt());
			sink.writeBuffer(4, buffer2);
		} else {
			// Manual mode sends the level as a byte-swapped short, so 75 goes out as 4B 00.
			ByteBuffer buffer = ByteBuffer.allocate(2);
			buffer.putShort((short) brightness);
			buffer.rewind();
			ByteBuffer buffer2 = ByteBuffer.allocate(2);
			buffer2.putShort(buffer.order(ByteOrder.LITTLE_ENDIAN).getShort());
			sink.writeBuffer(0, buffer2);
		}
		return sink.getBuffer();
	}

	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#getPayloadSize()
	 */
	public final int getPayloadSize() {
		if (isAuto()) {
			return 8;
		} else {
			return 2;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#matches(com.garmin.android.command.Command)
	 */
	public final boolean matches(Command other) {
		// While forced is true, which is its default, no other command counts as a match.
		if (forced) return false;
		if (other.getId() != getId()) return false;
		return (brightness == ((BrightnessCommand)other).brightness) || (isAuto() && ((BrightnessCommand)other).isAuto());
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "[BrightnessCommand] : " + (isAuto() ? "Auto" : ("Brightness[" + brightness + "]")) + 
					"; Force[" + forced + "]";
	}
	
	private boolean isAuto() {
		return brightness == 0;
	}
}
