/*
 * Slot with a key and a secret, plus setters for name, handler, value and a timestamp tied to a
 * source Ticket.
 */
package com.briroto.android.core;

import com.briroto.android.api.Group;
import com.briroto.android.api.Slot;
import com.briroto.android.api.Ticket;

public interface InternalSlot extends Slot
{
	String getKey();

	void setName(String name);

	void setHandler(Group handler);

	void setValue(String value);

	void setTimestamp(Ticket source, long timestamp);

	String getSecret();
}
