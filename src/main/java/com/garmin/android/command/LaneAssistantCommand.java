/*
 * Builds a lane-guidance payload from laneCount, the zero-based active lane indices and an
 * optional next-turn hint. encode picks which lanes fit the device's six display slots and writes
 * two bitmasks: one marks the slots in use plus two flag bits, and the other marks the slots
 * showing active lanes. Slot bits come from LaneMaskTables.indexToMask. activeLanes must hold
 * Integers and be non-null whenever laneCount is positive, since encode iterates over it and casts
 * its elements.
 */
package com.garmin.android.command;

import com.garmin.android.firmwareupdate.BufferSink;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;


public class LaneAssistantCommand implements Command {

	protected int laneCount = 0;
	protected List activeLanes = null;
	protected Boolean nextTurnIsLeft = null;
	private final byte typeCode = 2;
	private final int lengthCode = 3;

	

	@Override
	public final ByteBuffer encode(BufferSink buffer) {
		
		// Stays 1 for the windowed layouts with flags 0x81 or 0x80, so their lanes start at the
		// second slot.
		int firstSlot = 1;
		byte maskFirstSix = 0;
		byte maskActiveLanes;
		if (laneCount > 0) {
			
			int size = laneCount;
			int activeLaneCount;
			int firstActiveLane;
			int lastActiveLane;
			if (!activeLanes.isEmpty()) {
				Iterator i = activeLanes.iterator();
				lastActiveLane = -1;
				firstActiveLane = size;
				while (i.hasNext()) {
					Integer activeLane = (Integer) i.next();
					// Any index outside 0..size-1 voids the whole set: first and last are forced
					// out of range, activeLaneCount becomes 0 and no lane is marked active.
					if (activeLane.intValue() < 0 || activeLane.intValue() >= size) {
						firstActiveLane = -1;
						lastActiveLane = size;
						break;
					}
					if (activeLane.intValue() < firstActiveLane) {
						firstActiveLane = activeLane;
					}
					if (activeLane.intValue() > lastActiveLane) {
						lastActiveLane = activeLane;
					}
				}
				if (firstActiveLane >= 0 && lastActiveLane < size) {
					activeLaneCount = lastActiveLane - firstActiveLane + 1;
				} else {
					activeLaneCount = 0;
				}
			} else {
				activeLaneCount = 0;
				lastActiveLane = -1;
				firstActiveLane = size;
			}
			// Above six lanes there are three views: flags 1 shows lanes from firstLane in slots
			// 0..4, flags -128 (0x80) shows the last five lanes in slots 1..5, and flags -127
			// (0x81) shows four lanes in slots 1..4.
			int firstLane;
			int flags;
			// Example for three lanes: firstSlot is 1, so lanes 0..2 fill slots 1..3, while slots
			// 4 and 5 map to lanes past the end and stay clear.
			if (size <= 6) {
				// center the lanes within the six display slots
				firstSlot = (6 - size) / 2;
				firstLane = 0;
				flags = 0;
			} else if (activeLaneCount <= 0) {
				// With no valid active lane the view shows the first five lanes.
				firstLane = 0;
				flags = 1;
				firstSlot = 0;
			} else if (lastActiveLane >= 5 && firstActiveLane < size - 5) {
				// Reached when the active lanes extend past both five-lane end windows, so neither
				// end view covers them all.
				if (activeLaneCount <= 6) {
					// Centres a run of up to six active lanes; the offset (6 - count) / 2 is at
					// most 2, and lastActiveLane >= 5 forces firstActiveLane >= lastActiveLane -
					// 5, so firstLane stays non-negative.
					firstLane = firstActiveLane - (6 - activeLaneCount) / 2;
					flags = -127;
				} else if (firstActiveLane < 6 || lastActiveLane > size - 5) {
					boolean showFromStart = firstActiveLane < 6;
					// An explicit false hint switches to the end view when the active lanes also
					// reach into the last five.
					if (nextTurnIsLeft != null && !nextTurnIsLeft.booleanValue() && showFromStart
							&& lastActiveLane >= size - 5) {
						showFromStart = false;
					}
					if (showFromStart) {
						firstLane = 0;
						flags = 1;
						firstSlot = 0;
					} else {
						firstLane = size - 5;
						flags = -128;
					}
				} else {
					// A false hint anchors the four shown lanes at the rightmost active lane;
					// otherwise they start at the leftmost.
					firstLane = nextTurnIsLeft != null && !nextTurnIsLeft.booleanValue() ? lastActiveLane - 4 : firstActiveLane;
					flags = -127;
				}
			} else {
				// All active lanes lie within lanes 0..4 or within the last five. Example: 8 lanes
				// with [6, 7] active give firstLane 3 and flags 0x80, so lanes 3..7 fill slots
				// 1..5, maskFirstSix becomes 0xBE and maskActiveLanes 0x06.
				boolean showFromStart = lastActiveLane < 5;
				if (nextTurnIsLeft != null && !nextTurnIsLeft.booleanValue() && showFromStart
						&& firstActiveLane >= size - 5) {
					showFromStart = false;
				}
				if (showFromStart) {
					firstLane = 0;
					flags = 1;
					firstSlot = 0;
				} else {
					firstLane = size - 5;
					flags = -128;
				}
			}
			maskActiveLanes = 0;
			maskFirstSix = (byte) flags;
			for (int slot = firstSlot; slot < 6; slot++) {
				// with bit 0 of the flags set the last slot is left out
				if (slot != 5 || (maskFirstSix & 1) == 0) {
					int lane = firstLane + slot - firstSlot;
					if (lane < size) {
						// indexToMask uses only bits 0x40 to 0x02, so the 0x80 and 0x01 flag bits
						// set above are never disturbed.
						maskFirstSix = (byte) (((Integer) LaneMaskTables.indexToMask.get(slot)).intValue() | maskFirstSix);
					}
					// contains autoboxes lane to Integer, which matches the Integers cast from the
					// list above.
					if (activeLaneCount > 0 && activeLanes.contains(lane)) {
						maskActiveLanes = (byte) (((Integer) LaneMaskTables.indexToMask.get(slot)).intValue() | maskActiveLanes);
					}
				}
			}
		} else {
			maskActiveLanes = 0;
		}
		
		// The type byte and the two masks make up the three bytes of lengthCode; with laneCount 0
		// both masks are zero.
		buffer.writeCommand(this);
		buffer.writeByte(this.typeCode);
		buffer.writeByte(maskFirstSix);
		buffer.writeByte(maskActiveLanes);

		return buffer.getBuffer();
	}

	@Override
	public final boolean matches(Command command) {
		boolean result = false;
		if (command.getId() == 1) {
			LaneAssistantCommand cmd = (LaneAssistantCommand) command;
			// The == checks make two nulls equal for activeLanes and for nextTurnIsLeft; list
			// equality also depends on the order of the elements.
			result = this.laneCount == cmd.laneCount
				&& (this.activeLanes != null && cmd.activeLanes != null && this.activeLanes.equals(cmd.activeLanes)
					|| this.activeLanes == cmd.activeLanes)
				&& (this.nextTurnIsLeft != null && cmd.nextTurnIsLeft != null
					&& (this.nextTurnIsLeft.booleanValue() == cmd.nextTurnIsLeft.booleanValue()) 
					|| this.nextTurnIsLeft == cmd.nextTurnIsLeft);
		}
		return result;
	}

	@Override
	public final int getId() {
		return 1;
	}

	@Override
	public String toString() {
		String laneView = "";
		// Example: laneCount 3 with lane 1 active renders |  |**|  |.
		for (int i = 0; i < this.laneCount; i++) {
			if (this.activeLanes != null && this.activeLanes.contains(i)) {
				laneView += "|**";
			} else {
				laneView += "|  ";
			}
		}
		laneView += "|";
		String active = "";
		if (this.activeLanes != null) {
			for (int i : (Iterable<Integer>)this.activeLanes) {
				active += (active.length() == 0 ? "" : ", ") + i;
			}
		}
		return "Lane Assistant: " + this.laneCount + "[" + laneView + "]; Active lanes: [" + active + "];"
				+ (this.nextTurnIsLeft != null ? " hintNextTurnIsLeft: " + this.nextTurnIsLeft.toString() : "");
	}

	public final int getPayloadSize() {
		return lengthCode;
	}

	public final int getCategory() {
		return 5461;
	}

	
}
