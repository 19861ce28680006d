/*
 * A group's scheduleRefresh posts this task, and running it marks that group's members dirty.
 */
package com.briroto.android.core;

final class GroupSyncTask implements Runnable
{
	GroupSyncTask(FlightGroup group)
	{
		m_group = group;	
	}

	@Override
	public final void run()
	{
		m_group.markMembersDirty();
	}

	private FlightGroup m_group;
}
