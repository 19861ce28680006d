/*
 * Encodes a traffic or ETA indicator as a nine-byte payload: type 5, an active flag, two values as
 * digit pairs, then the alternate and eta flags. Values of 100 or more, including the default 100,
 * are sent as zeros.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.BufferSink;
import java.nio.ByteBuffer;

public class TrafficEtaCommand implements Command {

	protected boolean active = false;
	protected short firstValue = 100;
	protected short secondValue = 100;
	protected boolean eta = false;
	protected boolean alternate = false;
	private final byte typeCode = 5;
	private final int lengthCode = 9;

	public final ByteBuffer encode(BufferSink buffer) {
		buffer.writeCommand(this);
		buffer.writeByte(this.typeCode);
		buffer.setFlag(active);

		// For the first value a zero tens digit is sent as 0 and a zero ones digit as 10, followed
		// by a set flag, so 5 gives 0, 5 and 40 gives 4, 10; at 100 or more, three zero bytes
		// replace all three.
		if (firstValue < (short)100 ) {
			buffer.writeByte(firstValue / (short)10 == (short)0 ?
					(byte)0 : (byte)(firstValue / (short)10));
			buffer.writeByte(firstValue % (short)10 == (short)0 ?
					(byte)10 : (byte)(firstValue % (short)10));
			buffer.setFlag(true);
		} else {
			buffer.writeByte((byte)0);
			buffer.writeByte((byte)0);
			buffer.writeByte((byte)0);
		}

		// The second value always shows both digits and sends a zero digit as 10, so 5 gives 10,
		// 5.
		if(secondValue < (short)100 ) {
			buffer.writeByte(secondValue / (short)10 == (short)0 ?
					(byte)10 : (byte)(secondValue / (short)10));
			buffer.writeByte(secondValue % (short)10 != (short)0 ?
					(byte)(secondValue % (short)10) : (byte)10);
		} else {
			buffer.writeByte((byte)0);
			buffer.writeByte((byte)0);
		}

		buffer.setFlag(alternate);
		buffer.setFlag(eta);

		return buffer.getBuffer();
	}

	public final boolean matches(Command command) {
		boolean result = false;
		if (command.getId() == 4) {
			final TrafficEtaCommand etaCommand = (TrafficEtaCommand)
			command;
			// Commands that are both ETA or both active compare their values; failing that, an ETA
			// command matches an active one regardless of values, and every other pair gives
			// false.
			if (this.eta && etaCommand.eta || this.active &&
					etaCommand.active) {
				result = this.firstValue == etaCommand.firstValue &&
				this.secondValue == etaCommand.secondValue;
			} else if (this.eta && etaCommand.active) {
				result = true;
			}
		}
		return result;
	}

	public final int getId() {
		return 4;
	}

	@Override
	public String toString() {
		String text = "";
		if (eta) {
			text += "[ETA]";
		} else {
			text += "[Traffic]" + (active ? "[activate]" : "[deactivate]");
		}
		text += "[" + firstValue + ":" + secondValue + "]";
		return text;
	}

	public final int getPayloadSize() {
		return lengthCode;
	}

	public final int getCategory() {
		return 5461;
	}
}
