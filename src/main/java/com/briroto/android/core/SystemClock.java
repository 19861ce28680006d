package com.briroto.android.core;

/**
 * The device clock plus the offset to the server's time, taken from the server's answers.
 */
final class SystemClock implements Clock
{
	public SystemClock()
	{
		offset = 0L;
	}

	@Override
	public final synchronized long getTime()
	{
		return System.currentTimeMillis() + offset;
	}

	@Override
	public final synchronized void setTime(long now)
	{
		offset = now - System.currentTimeMillis();
	}

	@Override
	public final synchronized void resetClock()
	{
		offset = 0L;
	}

	@Override
	public final synchronized long getLastRefresh(boolean serverTime)
	{
		return (serverTime || 0L == lastRefresh) ? lastRefresh : lastRefresh - offset;
	}

	@Override
	public final synchronized void setLastRefresh(long time)
	{
		lastRefresh = time;
	}

	private long offset;
	private long lastRefresh;
}
