package com.briroto.android.core;

import com.briroto.android.api.Container;
import com.briroto.android.api.Registry;

/**
 * Holds Recipient streams. createChannel returns a Session for a recipient, an InternalSlot event and a
 * token.
 */
public interface Connection extends Registry
{
	void attachSession(Session2 session);

	void reset();

	void clear();

	Container getStream(String prefix);

	void open(Recipient r);

	void openWith(Recipient r, InternalProfile options);

	void retire(Recipient r);

	Session createChannel(Recipient r, InternalSlot event, String token);

	void close(Recipient r);

	void remove(Recipient r);
}
