/*
 * Polls the status endpoint until a flight is found. startWatching sends the first FlightStatusJob
 * at once. Each onNoFlight reposts ServerWatchTask after 10 seconds, and onFlightDetected hands
 * the result to the Publisher without reposting. stopWatching cancels the task and clears the
 * references, so replies after it neither repost nor publish.
 */
package com.briroto.android.core;

import com.briroto.android.common.Measure;
import com.briroto.android.common.Properties;
import com.briroto.android.common.Scheduler;
import com.briroto.android.hal.StringUtil;

final class GogoServerWatcher implements FlightStatusListener
{
	public GogoServerWatcher(String url)
	{
		m_url = url;
	}

	public final void startWatching(Publisher listener, Scheduler scheduler, RouteList session)
	{
		// Start polling for inflight status
		m_listener = listener;
		m_scheduler = scheduler;
		m_session = session;
		m_task = new ServerWatchTask(StringUtil.ref(this));
		requestStatus();
	}

	public final void stopWatching()
	{
		if (null != m_task)
		{
			m_scheduler.cancel(m_task);
			m_task = null;
		}
		m_listener = null;
		m_scheduler = null;
		m_session = null;
	}

	protected final void requestStatus()
	{
		// Request inflight status
		if (null != m_session)
		{
			m_session.enqueue(new FlightStatusJob(StringUtil.<FlightStatusListener>ref(this), m_url));
		}
	}

	// FlightStatusListener implementation

	@Override
	public final void onNoFlight()
	{
		// Poll again later
		if ((null != m_scheduler) &&
			(null != m_task))
		{
			m_scheduler.postDelayed(m_task, 10000L);
		}
	}

	@Override
	public final void onLocationUpdate(Measure location)
	{
	}

	@Override
	public final void onFlightDetected(String flight_id, Properties flight_props, boolean inflight_status)
	{
		// Report the detected flight
		if (null != m_listener)
		{
			m_listener.publish(flight_id, flight_props, inflight_status);
		}
	}

	private String m_url;
	private Publisher m_listener;
	private Scheduler m_scheduler;
	private Runnable m_task;
	private RouteList m_session;
}
