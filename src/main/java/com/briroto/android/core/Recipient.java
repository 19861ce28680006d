package com.briroto.android.core;

import com.briroto.android.api.Container;
import com.briroto.android.common.Emitter;
import com.briroto.android.hal.SortableVector;

/**
 * Holds InternalSlot entries, which can be set with or without a secret and are removed through
 * removeEntry.
 */
public interface Recipient extends Container, Emitter
{
	void attachSession(Session2 session);

	/**
	 * Gets the recipient's session.
	 */
	Session2 getSession();

	boolean isActive();

	long getExpiry();

	void setState(int state);

	void setId(String id);

	void setName(String name);

	void setExpiry(long expiry);

	void setLabel(String label);

	void setItems(SortableVector items);

	void setEntryWithKey(InternalSlot event, String secret);

	void setEntry(InternalSlot event);

	void removeEntry(InternalSlot event);
}
