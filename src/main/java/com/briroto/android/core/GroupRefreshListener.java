package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;

/**
 * Schedules a refresh of the FlightGroup when an event's code has the 4 bit or the 2 bit set.
 * Codes with neither bit set are ignored; when both are set, the group still gets a single
 * refresh call.
 */
final class GroupRefreshListener implements Listener
{
	public GroupRefreshListener(FlightGroup group)
	{
		m_group = group;
	}

	@Override
	public final void onEvent(Engine engine, int type, int code, Object info)
	{
		// Something about this group changed, schedule a refresh.
		if ((code & 4) != 0)
		{
			m_group.scheduleRefresh();
		}
		else if ((code & 2) != 0)
		{
			m_group.scheduleRefresh();
		}
	}

	private FlightGroup m_group;
}
