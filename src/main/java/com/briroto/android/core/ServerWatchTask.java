/*
 * The watcher reposts this task after a no-flight reply, and each run sends another status
 * request.
 */
package com.briroto.android.core;

final class ServerWatchTask implements Runnable
{
	public ServerWatchTask(GogoServerWatcher watcher)
	{
		m_watcher = watcher;
	}

	@Override
	public final void run()
	{
		m_watcher.requestStatus();
	}

	private GogoServerWatcher m_watcher;	
}
