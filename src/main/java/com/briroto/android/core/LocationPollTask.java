/*
 * The tracker posts this task on a delay, and each run sends the next location request.
 */
package com.briroto.android.core;

final class LocationPollTask implements Runnable
{
	public LocationPollTask(FlightLocationTracker tracker)
	{
		m_tracker = tracker;
	}

	@Override
	public final void run()
	{
		m_tracker.sendRequest();
	}

	private FlightLocationTracker m_tracker;
}
