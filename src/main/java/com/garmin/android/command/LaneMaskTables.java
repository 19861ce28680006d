/*
 * Static lookup tables from angles, and from display slot indices, to single-bit byte masks.
 */
package com.garmin.android.command;

import java.util.HashMap;
import java.util.Map;

public final class LaneMaskTables {
	
	public static final Map angleToMask;
	public static final Map indexToMask;
	
	static {
		// Angles step by 45 degrees; 180 and -180 share 0x01, and -0x80 becomes the 0x80 bit once
		// cast to a byte.
		angleToMask = new HashMap();
		angleToMask.put(0, 0x10);
		angleToMask.put(45, 0x08);
		angleToMask.put(90, 0x04);
		angleToMask.put(135, 0x02);
		angleToMask.put(180, 0x01);
		angleToMask.put(-180, 0x01);
		angleToMask.put(-135, -0x80);
		angleToMask.put(-90, 0x40);
		angleToMask.put(-45, 0x20);
	}
	
	static {
		// Slot 0 takes 0x40 and each later slot the next lower bit, down to 0x02 for slot 5.
		indexToMask = new HashMap();
		indexToMask.put(0, 0x40);
		indexToMask.put(1, 0x20);
		indexToMask.put(2, 0x10);
		indexToMask.put(3, 0x08);
		indexToMask.put(4, 0x04);
		indexToMask.put(5, 0x02);
	}
}
