package com.briroto.android.core;

import com.briroto.android.common.Properties;
import com.briroto.android.common.Scheduler;

/**
 * Account lookup from account settings the session already holds: the settings are handed to the
 * callback (as the parameters to create the account with) on the scheduler, through WorkerTask2.
 */
final class SettingsRequestHandler implements RequestHandler
{
	public SettingsRequestHandler(Scheduler scheduler, Properties settings)
	{
		_scheduler = scheduler;
		_settings = settings;
	}

	@Override
	public final void setCallback(ResponseListener callback)
	{
		_callback = callback;
	}

	/**
	 * Any name is handled while a callback is set; the settings are posted, not passed at once.
	 */
	@Override
	public final boolean canHandle(String name)
	{
		if ((null == _callback) || (null == _settings))
		{
			return false;
		}
		_scheduler.post(new WorkerTask2(_callback, _settings));
		return true;
	}

	@Override
	public final void finish()
	{
		_callback = null;
	}

	private final Scheduler _scheduler;
	private final Properties _settings;
	private ResponseListener _callback;
}
