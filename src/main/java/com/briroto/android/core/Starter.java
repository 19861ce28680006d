package com.briroto.android.core;

import com.briroto.android.api.Rank;

/**
 * Takes its session through attach, separately from stop and setActive.
 */
public interface Starter extends Rank
{
	void attach(Session2 session);

	void setActive(boolean toggle);

	void stop();
}
