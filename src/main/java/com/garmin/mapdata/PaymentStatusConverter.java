/*
 * Empty implementation of k, held by PaymentStatus as VALUE_CONVERTER.
 */
package com.garmin.mapdata;

import com.b.a.k;

final class PaymentStatusConverter implements k
{
	PaymentStatusConverter()
	{
	}
}
