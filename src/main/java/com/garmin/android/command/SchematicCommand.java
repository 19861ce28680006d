/*
 * Encodes a schematic command as four bytes: a fixed command byte, the type, the exits and the
 * available exits. For types 0x04 and 0x08 the exits mask is first trimmed against the available
 * exits and given bit 0. Other types pass it through unchanged.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.BufferSink;

import java.nio.ByteBuffer;

public class SchematicCommand implements Command {
	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#getId()
	 */
	@Override
	public final int getId() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#getCategory()
	 */
	@Override
	public final int getCategory() {
		return 0x1555;
	}

	protected byte type = 0;
	protected byte exits = 0;
	protected byte availableExits = 0;

	private final byte commandId = 1;
	private final int dataLength = 4 /* Four bytes: command ID + three data bytes */;
	
	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#encode(com.garmin.android.firmwareupdate.BufferSink)
	 */
	public final ByteBuffer encode(BufferSink sink) {
		sink.writeCommand(this);
		sink.writeByte(commandId);
		sink.writeByte(type);
		byte encodedExits = exits;
		byte encodedAvailableExits = availableExits; 
		if (type == 0x04 || type == 0x08) {
			if (type == 0x04) {
				// For type 0x04, winner covers bits 0..i-1. At the lowest available exit k above
				// bit 0, exit bits 1..k-1 are cleared: available 0x08 with exits 0x0E gives 0x08,
				// then 0x09 once bit 0 is set. If no available bit falls in 1..6, the exits stay
				// unchanged.
				short winner = 0x00;
				for (int i = 0; i < 8; i++) {
					if ((encodedAvailableExits & (short)0xfe & winner) > 0) {
						short mask = (short)(winner/2);
						mask = (short)(mask&~1);
						mask = (short)~mask;
						encodedExits = (byte)(encodedExits & (byte)mask);
						break;
					}
					else {
						winner = (short)(1<<i | winner);
					}
				}
			} else if (type == 0x08) {
				// For type 0x08, winner covers bits i..7. The first i with no available exit in
				// that range clears those exit bits: available 0x06 with exits 0xFF keeps 0x07.
				short winner = (short)0xff;
				for (int i = 0; i < 8; i++) {
					if ((encodedAvailableExits & winner) == 0x00) {
						short mask = (short)~winner;
						encodedExits = (byte)(encodedExits & mask);
						break;
					}
					else {
						winner = (short)~(1<<i | ~winner);
					}
				}
			}			
			encodedExits = (byte)(encodedExits | 0x01); // bit 0 is always set
		}
		sink.writeByte(encodedExits);
		sink.writeByte(encodedAvailableExits);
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
		// Compares the raw fields, not the trimmed exits that encode writes.
		if (other.getId() != getId()) return false;
		return type == ((SchematicCommand)other).type
				&& exits == ((SchematicCommand)other).exits
				&& availableExits == ((SchematicCommand)other).availableExits;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "[Schematic]: Type[" + type + "] Exits[" 
			+ exits + "] AvailableExits[" + availableExits + "]";
	}
}
