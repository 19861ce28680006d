/*
 * Declares a sink that takes single bytes, flags, commands, whole buffers and repeated bytes, with
 * each write returning a boolean, and exposes its ByteBuffer.
 */
package com.garmin.android.firmwareupdate;

import com.garmin.android.command.Command;
import java.nio.ByteBuffer;

public interface BufferSink {
	ByteBuffer getBuffer();
	boolean writeByte(byte value);
	boolean setFlag(boolean setOne);
	boolean writeCommand(Command cmd);
	boolean writeByteAt(int id, byte value);
	boolean writeBuffer(int size, ByteBuffer buffer);
	boolean writeRepeated(int id, int size, byte value);
}
