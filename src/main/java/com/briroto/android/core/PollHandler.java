/*
 * Poll filter bound to a session, with a Ticket callback, start, refresh and stop calls, and its
 * work queue and status source exposed.
 */
package com.briroto.android.core;

import com.briroto.android.api.PollFilter;
import com.briroto.android.api.Ticket;
import com.briroto.android.hal.StatusSource;
import com.briroto.android.hal.WorkQueue;

public interface PollHandler extends PollFilter
{
	void setCallback(Ticket callback);

	void attachSession(Session2 session);

	void start();

	void refresh();

	WorkQueue getQueue();

	StatusSource getStatus();

	void stop();
}
