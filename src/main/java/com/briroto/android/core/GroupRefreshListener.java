package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;

/**
 * Any event from an observed target only requests a refresh. Type and code are ignored.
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
		m_group.scheduleRefresh();
	}

	private FlightGroup m_group;
}
