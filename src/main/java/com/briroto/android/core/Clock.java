package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * BatchRequest2 calls setTime with the batch response's time value whenever that value is nonzero.
 */
public interface Clock extends Item
{
	int getState();

	void resetClock();

	long getTime();

	long getTimeOffset(boolean absolute);

	long getStartTime();

	long getDuration();

	long getEnd();

	/**
	 * Sets the current time.
	 */
	void setTime(long now);

	void setStartTime(long startTime);
}
