/*
 * Requests the device's ESN and parses the reply. encode writes a two-byte request, and
 * parseResponse turns four reply bytes into an eight-character uppercase hex string kept for
 * getEsn. getEsn stays null until a reply of type 38 with at least four bytes is parsed.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.BufferSink;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DownloadEsnCommand implements Command, ResponseParser {
	
	private String esn = null;
	private ByteBuffer esnBuffer = null;
	
	public final ByteBuffer encode(BufferSink buffer) {
		buffer.writeCommand(this);
		// 14 is stored big-endian as 00 0E and read back little-endian as 0x0E00, then written
		// big-endian again, so the sink gets 0E 00, the little-endian form of 14.
		final ByteBuffer value = ByteBuffer.allocate(2);
		value.putShort((short)14 );
		value.rewind();
        final ByteBuffer swappedValue = ByteBuffer.allocate(2);
        swappedValue.putShort(value.order(ByteOrder.LITTLE_ENDIAN).getShort());
		buffer.writeBuffer(0, swappedValue);
		return buffer.getBuffer();
	};
	
	public final boolean matches(Command command) {
		return false;
	}
	
	public final int getId() {
		return 30;
	}
	
	@Override
	public String toString() {
		String text = "[DownloadEsnCommand]";
		return text;
	}
	
	public final int getPayloadSize() {
		return 2;
	}
	
	public final int getCategory() {
		return 10;
	}
	
	public final int getResponseLength() {
		return -1;
	}
	
	public final CommandResult parseResponse(final int type,
			final long timestamp, final ByteBuffer buffer) {
		CommandResult returnValue = CommandResult.COMMAND_RECEIVE_FAIL_PARSING_RESPONSE;
		if ((type == 38 )
				&& (buffer.remaining() >= 4)) {
			final char[] esnChars = new char[8];
			esnBuffer = ByteBuffer.allocate(buffer.remaining());
			int charCount = 0;
			// Reads the four bytes by absolute index, last first, so the buffer's position does
			// not move; bytes 0A 1B 2C 3D give "3D2C1B0A".
			for(int i = 3; i >= 0; i--) {
				String hexVal = (Integer.toHexString(buffer.get(buffer.position() + i) & 0xFF));
				// toHexString drops leading zeros, so a one-digit byte such as 0x0A ("a") is
				// padded to "0a" before uppercasing.
				esnChars[charCount++] = hexVal.length() > 1 ? hexVal.charAt(0) : '0';
				esnChars[charCount++] = hexVal.length() > 1 ? hexVal.charAt(1) : hexVal.charAt(0);
				// esnBuffer collects the same four bytes in reversed order.
				esnBuffer.put(buffer.get(buffer.position() + i));
			}
			esn = (new String(esnChars)).toUpperCase();

			returnValue = CommandResult.COMMAND_SEND_OK;
		}
		return returnValue;
	}

	public final String getEsn() {
		return esn;
	}
	
}
