/*
 * Item that registers with an Engine and queues requests for Tickets, either by path with a
 * Properties body or by method, token and body string, and keeps per-id entries that can be set,
 * updated or removed.
 */
package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.Item;
import com.briroto.android.common.Properties;

public interface Messenger extends Item
{
	void register(Engine engine);

	void queueRequest(Ticket ticket, String path, Properties body);

	void queueRequestWith(Ticket ticket, String method, String token, String body);

	void setCallback(String id, Properties body);

	void update(String id, String token, String body);

	void remove(String id);

	void flush();
}
