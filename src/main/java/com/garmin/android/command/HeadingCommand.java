/*
 * Turns a heading in degrees into one of eight compass codes and encodes them in a seven-byte
 * payload. setHeading must run before encode; until then both codes are zero, so encode writes
 * zeros for the direction and toString shows an empty direction.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.BufferSink;
import java.nio.ByteBuffer;

public class HeadingCommand implements Command {

	private byte nsCode, ewCode;
	private final byte typeCode = 3;
	private final int lengthCode = 7;

	protected final void setHeading(float heading) {

		// Float % keeps the sign, so -90 stays -90 and the next step makes it 270, which leaves
		// the value in [0, 360).
		heading %= 360;

		if (heading < 0) {
			heading += 360;
		}

		// Sectors are 45 degrees wide and, as toString renders them, run counterclockwise from
		// east: 45 gives NE, 90 N, 135 NW, 180 W, 225 SW, 270 S and 315 SE, while 0 and anything
		// past 337.5 fall to the final branch and give E, as does NaN because all its comparisons
		// are false.
		if (heading > 67.5 && heading <= 112.5) {
			nsCode = (byte)0x00;
			ewCode = (byte)0x4E;
		} else if (heading > 112.5 && heading <= 157.5) {
			nsCode = (byte)0x4E;
			ewCode = (byte)0x57;
		} else if (heading > 157.5 && heading <= 202.5) {
			nsCode = (byte)0x00;
			ewCode = (byte)0x57;
		} else if (heading > 202.5 && heading <= 247.5) {
			nsCode = (byte)0x53;
			ewCode = (byte)0x57;
		} else if (heading > 247.5 && heading <= 292.5) {
			nsCode = (byte)0x00;
			ewCode = (byte)0x53;
		} else if (heading > 292.5 && heading <= 337.5) {
			nsCode = (byte)0x53;
			ewCode = (byte)0x45;
		} else if (heading > 22.5 && heading <= 67.5) {
			nsCode = (byte)0x4E;
			ewCode = (byte)0x45;
		} else {
			nsCode = (byte)0x00;
			ewCode = (byte)0x45;
		}

	}

	/**
	 * After the type byte come a zero, the north/south code, the east/west code and three zeros,
	 * filling the seven bytes that getPayloadSize reports.
	 */
	public final ByteBuffer encode(BufferSink buffer) {
		buffer.writeCommand(this);
		buffer.writeByte(this.typeCode);
		buffer.writeRepeated(1, 1, (byte)0);
		buffer.writeRepeated(2, 1, nsCode);
		buffer.writeRepeated(3, 1, ewCode);
		buffer.writeRepeated(4, 3, (byte)0);
		return buffer.getBuffer();
	}

	/**
	 * ManeuverDistanceCommand also uses id 2, so the class is checked before the cast.
	 */
	public final boolean matches(Command command) {
		return command.getId() == 2 ?
		HeadingCommand.class.isInstance(command)
		&& this.nsCode == ((HeadingCommand) command).nsCode
		&& this.ewCode == ((HeadingCommand) command).ewCode : false;
	}

	public final int getId() {
		return 2;
	}

	@Override
	public String toString() {
		String text = "";
		// A zero nsCode, set for the four pure directions, has no case and adds nothing to the
		// text.
		switch (nsCode) {
			case (byte)0x4E:
				text += "N";
				break;
			case (byte)0x53:
				text += "S";
				break;
			default:
				break;
		}
		switch (ewCode) {
			case (byte)0x45:
				text += "E";
				break;
			case (byte)0x57:
				text += "W";
				break;
			case (byte)0x4E:
				text += "N";
				break;
			case (byte)0x53:
				text += "S";
				break;
		}
		return "[Heading]" + "[" + text + "]";
	}

	public final int getPayloadSize() {
		return lengthCode;
	}

	public final int getCategory() {
		return 5461;
	}


}
