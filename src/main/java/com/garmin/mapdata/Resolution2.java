/*
 * Lists three screen resolutions numbered 1 to 3. forNumber maps a number back to its constant and
 * returns null for any other value; for example, forNumber(0) is null.
 */
package com.garmin.mapdata;

public enum Resolution2 {
	Res320by240(1),
	Res480by272(2),
	Res800by640(3);

	private static com.b.a.k internalValueMap = new ResolutionMap();
	private final int number;

	public static Resolution2 forNumber(int value) {
		Resolution2 result = null;

		switch (value) {
		case 1:
			result = Res320by240;
			break;

		case 2:
			result = Res480by272;
			break;

		case 3:
			result = Res800by640;
			break;
		}

		return result;
	}

	public final int getNumber() {
		return this.number;
	}

	private Resolution2(int value) {
		this.number = value;
	}
}
