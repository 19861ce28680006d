package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * A pushed data value together with the ticket it belongs to.
 */
final class DataNotification implements Item
{
	public DataNotification(Ticket ticket, DataValue value)
	{
		this.ticket = ticket;
		this.value = value;
	}

	public final Ticket ticket;
	public final DataValue value;
}
