/*
 * Defines the two response status codes, OK (0) and FAILURE (1). forNumber maps those numbers back
 * and returns null for anything else, such as 2.
 */
package com.garmin.mapdata;

public enum StatusCode {
	OK(0),
	FAILURE(1);

	private final int number;

	public final int getNumber() {
		return this.number;
	}

	public static StatusCode forNumber(int value) {
		StatusCode result = null;
		switch (value) {
		case 0:
			result = OK;
			break;
		case 1:
			result = FAILURE;
			break;
		}
		return result;
	}

	private static com.b.a.k internalValueMap = new StatusCodeMap();

	private StatusCode(int value) {
		this.number = value;
	}
}
