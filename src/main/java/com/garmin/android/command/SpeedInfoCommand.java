/*
 * Encodes a speed and distance readout as ten bytes: a command byte, seven digit positions, a
 * distance flag at 8 and a colon flag at 9. Speed digits and short distances (1 to 199) share the
 * digit positions, which are split around position 4. One value shows in positions 7..5 and the
 * other in 3..1.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.BufferSink;

import java.nio.ByteBuffer;

public class SpeedInfoCommand implements Command {
	/**
	 * The defaults 1000 and 200 act as blank values. With them, encode leaves every digit position
	 * zero and sets the colon flag.
	 */
	public SpeedInfoCommand() {
		this.speed = 1000;
		this.distance = 200;
		this.warnerActive = false;
	}
	
	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#getId()
	 */
	@Override
	public final int getId() {
		return 5;
	}

	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#getCategory()
	 */
	@Override
	public final int getCategory() {
		return 0x1555;
	}

	private final byte commandId = 6;
	private final int dataLength = 10/* Ten bytes: command ID plus nine data bytes */;
	
	protected short speed;
	protected short distance;
	protected boolean warnerActive;
	
	/* (non-Javadoc)
	 * @see com.garmin.android.command.Command#encode(com.garmin.android.firmwareupdate.BufferSink)
	 */
	public final ByteBuffer encode(BufferSink sink) {
		sink.writeCommand(this);
		sink.writeByte(commandId);

		// Digits are written from position 7 downwards, least significant first; 10 stands for a zero digit
		short remainingSpeed = speed;
		short remainingDistance = distance;

		// A speed below 200 starts in positions 7..5 unless a distance other than zero is below
		// 200. Otherwise the flip at position 4 moves speed to 3..1. Example: speed 300 with
		// distance 0 leaves 7..5 blank, then writes 10, 10, 3 into 3..1.
		boolean writeSpeed = (speed < 200) && (distance == 0 || distance >= 200);
		boolean writeDistance = warnerActive && (distance > 0) && (distance < 200);
		boolean fillColon = (speed >= 1000) && (distance >= 200);
		sink.writeByteAt(9, fillColon ? (byte)0xff : (byte)0);
		sink.writeByteAt(8, writeDistance ? (byte)0xff: (byte)0);

		int leds = 0;
		for (int i = 7; i > 0; i--) {
			if (i == 4) {
				// Either blank default skips the flip, so speed keeps the half it started in.
				if (speed == 1000 || distance == 200) {
					sink.writeByteAt(4, (byte)0);
				} else {
					writeSpeed = !writeSpeed;
					if (distance > 0) {
						sink.writeRepeated(4, 1, (byte)0xff);
					} else if (speed < 200) {
						sink.writeRepeated(4, 1, (byte)0);
					} else {
						sink.writeRepeated(4, 4, (byte)0);
					}
				}
			} else {
				// Example: distance 150 with speed 80 puts 10, 5, 1 in positions 7..5, and speed
				// then fills 3..1 with 10, 8 and a blank.
				if ((distance > 0) && (distance < 200) && (i > 3)) {  // distance only uses the positions above 3
					short value = (short)(remainingDistance % 10);
					remainingDistance = (short)(remainingDistance / 10);
					// Leading zeros of the distance are sent as blanks (0) rather than as a zero
					// digit.
					if (value == 0 && remainingDistance == 0) {
						sink.writeByteAt(i, (byte)0);						
					} else {
						sink.writeByteAt(i, (value == 0 ? (byte)10 : (byte)value));
					}
				} else if (writeSpeed) {
					if (speed < 1000) {
						short value = (short)(remainingSpeed % 10);
						remainingSpeed = (short)(remainingSpeed / 10);
						// A zero is blanked once nothing remains, except for the first digit of
						// speed 0, so that speed shows a single zero digit. Speed 50 writes 10 at
						// position 7 and 5 at position 6.
						if (value == 0 && remainingSpeed == 0 && (((leds == 0) && (speed != 0)) || (leds > 0))) {
							sink.writeByteAt(i, (byte)0);	
						} else {
							sink.writeByteAt(i, (value == 0 ? (byte)10 : (byte)value));
						}
					} else {
						// Speeds of 1000 or more leave every speed position blank.
						sink.writeByteAt(i, (byte)0);	
					}
					leds++;
				} else {
					sink.writeByteAt(i, (byte)0);	
				}
			}
		}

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
		return (speed == ((SpeedInfoCommand)other).speed && 
				distance == ((SpeedInfoCommand)other).distance &&
				warnerActive == ((SpeedInfoCommand)other).warnerActive);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "[Speed Info][" + speed + "][" + distance + "][" + 
					((warnerActive) ? "active warner" : "warner inactive") + "]";
	}
}
