package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Sink;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.ItemList;
import com.briroto.android.hal.StatusSource;
import com.briroto.android.hal.StringUtil;
import com.briroto.android.hal.WorkQueue;

/**
 * Polls the server for the views of our invites (InvitesRequest) while a ticket handed in through
 * setCallback is open, once per the server's post rate (Preferences.getInterval). refresh() polls
 * at once. The filter is enabled while attached to a session.
 */
final class DefaultPollHandler implements PollHandler
{
	public DefaultPollHandler()
	{
		_listeners = new ListenerSink(StringUtil.literal("PollHandler"));
		_queue = new PollQueue();
		_status = new PollStatus();
	}

	//	Framework routines
	@Override
	public final void attachSession(Session2 session)
	{
		_session = session;
		_enabled = true;
		start();
	}

	@Override
	public final void start()
	{
		if ((null == _session) || (null != _pollTask) || (null == _ticket) || !_ticket.isOpen())
		{
			return;
		}
		_pollTask = new PollTask();
		_session.getScheduler().postDelayed(_pollTask, _session.getPreferences().getPostRatePeriod());
	}

	@Override
	public final void stop()
	{
		cancel();
		_listeners.clearListeners();
		_ticket = null;
		_session = null;
		_enabled = false;
	}

	@Override
	public final void setCallback(Ticket callback)
	{
		//	A new or expired ticket: poll once now, then keep polling only while it is open
		_ticket = callback;
		refresh();
		if ((null != callback) && callback.isOpen())
		{
			start();
		}
		else
		{
			cancel();
		}
	}

	@Override
	public final void refresh()
	{
		//	Only signed in sessions can ask for views
		if ((null == _session) || (3 != _session.getRequestConfig().getState()))
		{
			return;
		}
		InvitesRequest request = new InvitesRequest(_session);
		_queue.pending = request;
		_session.getRequestConfig().addEndpoint(request, true);
	}

	@Override
	public final boolean isEnabled()
	{
		return _enabled;
	}

	@Override
	public final WorkQueue getQueue()
	{
		return _queue;
	}

	@Override
	public final StatusSource getStatus()
	{
		return _status;
	}

	private void cancel()
	{
		if (null != _pollTask)
		{
			if (null != _session)
			{
				_session.getScheduler().cancel(_pollTask);
			}
			_pollTask = null;
		}
	}

	//	Listener routines
	@Override
	public boolean addListener(Listener listener)
	{
		return _listeners.addListener(listener);
	}

	@Override
	public boolean removeListener(Listener listener)
	{
		return _listeners.removeListener(listener);
	}

	@Override
	public ItemList getListeners()
	{
		return _listeners.getListeners();
	}

	@Override
	public void onEvent(Engine engine, int type, int code, Object data)
	{
		_listeners.dispatch((Sink)StringUtil.wrap(this), engine, type, code, data);
	}

	@Override
	public void putAttribute(long attrID, Object value)
	{
		_listeners.setAttribute(attrID, value);
	}

	/**
	 * One poll; it schedules the next while the ticket stays open.
	 */
	private final class PollTask implements Runnable
	{
		@Override
		public final void run()
		{
			if (_pollTask != this)
			{
				return;
			}
			_pollTask = null;
			refresh();
			start();
		}
	}

	/**
	 * The views request last queued.
	 */
	private static final class PollQueue implements WorkQueue
	{
		InvitesRequest pending;
	}

	/**
	 * Low memory drops the last queued request; the next poll makes a new one.
	 */
	private final class PollStatus implements StatusSource
	{
		@Override
		public final void clear()
		{
			_queue.pending = null;
		}
	}

	private final ListenerSink _listeners;
	private final PollQueue _queue;
	private final PollStatus _status;
	private Session2 _session;
	private Ticket _ticket;
	private Runnable _pollTask;
	private boolean _enabled;
}
