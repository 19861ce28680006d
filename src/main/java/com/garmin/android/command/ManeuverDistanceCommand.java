/*
 * Encodes the distance to the next maneuver as four digit positions, a decimal marker and a unit
 * byte. A negative distance, which is the default, is encoded as blanks with 0x10 at position 6.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.BufferSink;
import java.nio.ByteBuffer;

public class ManeuverDistanceCommand implements Command {

	protected float distance = -1.1f;
	protected byte distanceUnit = 0x00;
	private final byte typeCode = 3;
	private final int lengthCode = 7;

	public final ByteBuffer encode(BufferSink buffer) {
		int displayedDistance;
		boolean frac_byte;
		buffer.writeCommand(this);
		buffer.writeByte(this.typeCode);

		// Below 1000, a fraction of at least 0.1 keeps one decimal by scaling, so 2.5 becomes 25;
		// a distance of 0, 1000 or more drops the fraction.
		if (!(this.distance < 0)) {
			displayedDistance = (int) this.distance;
			frac_byte = this.distance % 1 >= .1;
			if (this.distance < 1000 && this.distance > 0) {
				if (frac_byte) {
					displayedDistance = (int) (this.distance * 10);
				}
			} else {
				frac_byte = false;
			}

			// Positions 5, 3, 2 and 1 take digits starting from the least significant, and
			// position 4 holds 0xFF when a decimal is shown; 2.5 writes 00 00 02 FF 05, and digits
			// beyond the fourth are dropped.
			for (int i = 5; i > 0; i--) {
				if (4 == i) {
					buffer.writeByteAt(i, (frac_byte) ? (byte) 0xFF : (byte) 0x00);
				} else {
					int digit = displayedDistance % 10;
					displayedDistance /= 10;
					// A zero digit is sent as 0x0A when it must be shown, either inside a number
					// (120 puts 0A at position 5) or before the decimal point (0.5 puts 0A at
					// position 3); leading zeros become 0x00.
					if (digit == 0 && (displayedDistance != 0 || (frac_byte && i == 3))) {
						buffer.writeByteAt(i, (byte) 0x0A);
					} else if (digit != 0) {
						buffer.writeByteAt(i, (byte) digit);
					} else {
						buffer.writeByteAt(i, (byte) 0x00);
					}
				}
			}
			buffer.writeByte(this.distanceUnit);

		} else {
			displayedDistance = 0x10;
			buffer.writeByteAt(6, (byte) displayedDistance);
			for (int i = 1; i < 6; i++) {
				buffer.writeByteAt(i, (byte) 0x00);
			}

		}

		return buffer.getBuffer();
	}

	/**
	 * HeadingCommand also uses id 2, hence the class check; distances are compared with exact
	 * float equality.
	 */
	public final boolean matches(Command command) {
		return command.getId() == 2 ?
		ManeuverDistanceCommand.class.isInstance(command)
		&& this.distance == ((ManeuverDistanceCommand) command).distance
		&& this.distanceUnit == ((ManeuverDistanceCommand) command).distanceUnit : false;
	}

	public final int getId() {
		return 2;
	}

	@Override
	public String toString() {
		return "[Maneuver Distance]" + "[" + this.distance + " " + distanceUnit + "]";
	}
	
	public final int getPayloadSize() {
		return lengthCode;
	}
	
	public final int getCategory() {
		return 5461;
	}


}
