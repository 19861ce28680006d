/*
 * Lists three payment states with fixed numbers. forNumber maps 0, 1 and 2 back and returns null
 * for anything else, which SubscriptionBuilder then ignores.
 */
package com.garmin.mapdata;

import com.b.a.k;

public enum PaymentStatus
{
	PAID(0),
	TRIAL(1),
	INITIAL_FREE(2);
	
	public final int getNumber()
	{
		return this.value;
	}
	
	public static PaymentStatus forNumber(int value)
	{
		switch (value)
		{
			case 0:
				return PAID;
			case 1:
				return TRIAL;
			case 2:
				return INITIAL_FREE;
			default:
				return null;
		}
	}
	
	private static k VALUE_CONVERTER = new PaymentStatusConverter();
	
	private final int value;
	
	private PaymentStatus(int value)
	{
		this.value = value;
	}
}
