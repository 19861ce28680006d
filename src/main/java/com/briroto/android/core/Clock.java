package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * The engine's clock: the device time corrected by the sharing server's time. BatchRequest2 calls
 * setTime with the batch response's time value whenever that value is nonzero.
 */
public interface Clock extends Item
{
	/**
	 * Current time on the server, in milliseconds.
	 */
	long getTime();

	/**
	 * Takes the server's current time; later reads move on from it with the device clock.
	 */
	void setTime(long now);

	/**
	 * Drops the server correction, so the device time is used again.
	 */
	void resetClock();

	/**
	 * The server's time of the last invites refresh ("last_refresh"), 0 before the first; on the
	 * server's clock when serverTime is set, else on the device's.
	 */
	long getLastRefresh(boolean serverTime);

	void setLastRefresh(long time);
}
