package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Sink;
import com.briroto.android.common.ItemList;
import com.briroto.android.hal.StringUtil;

////////////////////////////////////////////////////////////////////////////////
//	Class
////////////////////////////////////////////////////////////////////////////////

final class NetworkStateManager implements InternalReady
{
	//	Constructor
	public NetworkStateManager()
	{
		//	Initialize to default state
		_suspended = false;
		_failures = 0;
		_logger = new ListenerSink(StringUtil.literal("NetworkManager"));
	}

	//	Operational routines - Monitor
	@Override
	public final boolean isFailing()
	{
		// Failing means more than 3 connectivity losses since the last recovery or attach.
		return (3 < _failures);
	}

	//	Framework routines - Monitor
	@Override
	public final void attach(Session2 session)
	{
		//	Save session and clear flags
		_session = session;
		_suspended = false;
		_failures = 0;
	}
	@Override
	public final void stop()
	{
		//	Clear listeners and session
		_logger.clearListeners();
		_session = null;
	}
	@Override
	public final void suspend()
	{
		//	Just set the suspended flag
		_suspended = true;
	}
	
	//	Network routines - Monitor
	@Override
	public final void onConnectivityChanged(boolean available)
	{
		//	Check if we're attached
		if (_session != null)
		{
			//	Check for new state
			if (!available)
			{
				//	Increment failures
				++_failures;
				// Equality makes the failing event and log fire once per run of losses, on the
				// fourth; the fifth and later losses do not repeat them.
				if (4 == _failures)
				{
					//	Dispatch event that we're failing
					onEvent(_session, 5, 1, null);
					_session.getDiagnostics().update(StringUtil.literal("network"), StringUtil.literal("state"), StringUtil.literal("failing"));
				}
				// On the 30th loss an unconditional sync starts; startSync ignores it if a sync is
				// already running.
				if (30 == _failures)
				{
					//	Start primary server ping task
					startSync(false);
				}
			}
			else
			{
				//	Check if previous state was failing
				boolean wasFailing = 3 < _failures;

				//	Clear out the failures
				_failures = 0;
				
				//	If previous state was failing...
				if (wasFailing)
				{
					//	Dispatch event that we've recovered
					onEvent(_session, 5, 2, null);
					_session.getDiagnostics().update(StringUtil.literal("network"), StringUtil.literal("state"), StringUtil.literal("recovered"));
				}
			}
		}
	}
	@Override
	public final void startSync(boolean conditional)
	{
		//	Do nothing if session is not attached or we're already running
		if ((_session == null) || (_syncTask != null))
		{
			return;
		}

		//	Check if we should sync
		boolean sync = false;
		if (conditional)
		{
			//	Only sync if a day has passed since the last sync
			//	and the connection is in state 3
			Preferences preferences = (Preferences)_session.getPreferences();
			long timestamp = _session.getTime();
			long sequence = preferences.getMotdTime();
			// Stale means at least 86400000 ms (24 h) has passed since the last MOTD time;
			// 90000000 ms qualifies, 80000000 ms does not.
			boolean stale = (timestamp - sequence >= 86400000L);
			int powerState = _session.getRequestConfig().getState();
			// In any request state other than 3 (signed in), a conditional sync never starts.
			if (3 == powerState)
			{
				sync = stale;
			}
		}
		else
		{
			//	Unconditional sync
			sync = true;
		}
		
		//	If we have hit the criteria for firing off a sync...
		if (sync)
		{
			_syncTask = new MotdRequest(_session);
			_session.getRoutes().enqueue(_syncTask);
		}
	}
	@Override
	public final void stopSync(boolean success)
	{
		//	If the sync succeeded while the primary server was failing...
		if (success)
		{
			// A successful sync only adds a log line here; the failure count is left unchanged.
			if (_failures > 0)
			{
				Logger.log(5, "[MOTD] Succeeded while failing to talk to primary server");
			}
		}
		if (_syncTask != null)
		{
			//	Abort the task
			_syncTask.onCancel();
			_syncTask = null;
		}
	}

	//	Listener routines
	@Override
	public boolean addListener(Listener listener)
	{
		return _logger.addListener(listener);
	}
	@Override
	public boolean removeListener(Listener listener)
	{
		return _logger.removeListener(listener);
	}
	@Override
	public ItemList getListeners()
	{
		return _logger.getListeners();
	}
	@Override
	public void onEvent(Engine engine, int occurrence, int param1, Object param2)
	{
		_logger.dispatch((Sink)StringUtil.wrap(this), engine, occurrence, param1, param2);
	}
	@Override
	public void putAttribute(long delay, Object param)
	{
		_logger.setAttribute(delay, param);
	}

	//	Internal data - Our state
	private ListenerSink _logger;
	private int _failures;
	private boolean _suspended;
	
	//	Internal data - Work we're in the middle of
	private Session2 _session;
	private Task _syncTask;
}
