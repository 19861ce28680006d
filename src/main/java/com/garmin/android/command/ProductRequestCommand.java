/*
 * Requests product details with an empty payload and parses the reply into a product number, a
 * software version and an optional name. The getters return fields that only a parseResponse call
 * with type 255 sets.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.BufferSink;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ProductRequestCommand implements Command, ResponseParser {
	protected String productName = null;
	protected int productNumber;
	protected int softwareVersion;
	
	public final ByteBuffer encode(BufferSink buffer) {
		buffer.writeCommand(this);
        return buffer.getBuffer();
	};
	
	public final boolean matches(Command command) {
		return false;
	};
	
	public final int getId() {
		return 32;
	}
	
	@Override
	public String toString() {
		String text = "[ProductRequestCommand]";
		return text;
	}
	
	public final int getPayloadSize() {
		return 0;
	}
	
	public final int getCategory() {
		return 0xfe;
	}
	
	public final boolean hasProductName() {
		return productName != null;
	}
	
	public final int getResponseLength() {
		return -1;
	}
	
	public final CommandResult parseResponse(final int type,
			final long timestamp, final ByteBuffer buffer) {
		CommandResult returnValue = CommandResult.COMMAND_RECEIVE_FAIL_PARSING_RESPONSE;
		// Both shorts are read little-endian and masked to 0..65535; order() also switches the
		// caller's buffer to little-endian for later reads, and a buffer with fewer than four
		// bytes throws BufferUnderflowException.
		if (type == 255 ) {
			productNumber = buffer.order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
			softwareVersion = buffer.order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
			// Every byte except the last becomes a name character, and the last stays unread. Each
			// byte is cast straight to char, so bytes above 0x7F become chars from 0xFF80 up. With
			// one byte or none left, productName keeps its earlier value.
			if (buffer.remaining() > 1) {
				final char[] nameChars = new char[buffer.remaining() - 1];
				int charCount = 0;
				while(buffer.remaining() > 1) {
					nameChars[charCount++] = (char)buffer.get();
				}
				productName = new String(nameChars);
			}
			returnValue = CommandResult.COMMAND_SEND_OK;
		}
		return returnValue;
	}
	
	public final String getProductName() {
		return productName;
	}
	
	public final int getProductNumber() {
		return productNumber;
	}
	
	public final int getSoftwareVersion() {
		return softwareVersion;
	}
	
	/**
	 * A softwareVersion of 310 gives major 3 and minor 10.
	 */
	public final int getVersionMajor() {
		return softwareVersion / 100;
	}
	
	public final int getVersionMinor() {
		return softwareVersion % 100;
	}
	
}
