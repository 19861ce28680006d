/*
 * Lists the subscription states FREE, UNSUBSCRIBED and SUBSCRIBED, numbered 1 to 3. forNumber
 * reverses getNumber and returns null outside that range, and the subscription builder relies on
 * that null to skip unknown values.
 */
package com.garmin.mapdata;

public enum SubscriptionState {
	FREE(1),
	UNSUBSCRIBED(2),
	SUBSCRIBED(3);

	private static com.b.a.k internalValueMap = new SubscriptionStateMap();
	private final int number;

	public static SubscriptionState forNumber(int value) {
		SubscriptionState result = null;

		switch (value) {
		case 1:
			result = FREE;
			break;

		case 2:
			result = UNSUBSCRIBED;
			break;

		case 3:
			result = SUBSCRIBED;
			break;
		}

		return result;
	}

	public final int getNumber() {
		return this.number;
	}

	private SubscriptionState(int value) {
		this.number = value;
	}
}
