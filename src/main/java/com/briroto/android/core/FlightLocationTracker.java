/*
 * Feeds positions to a receiver by polling an HTTP status endpoint through a work queue. start
 * creates one LocationPollTask and sends the first request, and each FlightStatusJob answers
 * through a TrackerListenerAdapter. That adapter calls onLocationUpdate for a parsed position or
 * onRequestFailed for a failed request, and while enabled both of these post the same task again
 * 10 seconds later. stop clears the flag and cancels the posted task, so a reply that arrives
 * after it drops the task instead of rescheduling.
 */
package com.briroto.android.core;

import com.briroto.android.common.Controller;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Receiver;
import com.briroto.android.common.Scheduler;
import com.briroto.android.common.Viewport;
import com.briroto.android.hal.StringUtil;

final class FlightLocationTracker implements Controller
{
	public FlightLocationTracker(Scheduler scheduler,
								 RouteList ticket,
								 String endpoint)
	{
		super();

		m_scheduler = scheduler;
		m_session = ticket;
		m_endpoint = endpoint;
		m_enabled = false;
		// The state starts at 1, moves to 3 once a position arrives with an earlier one kept, and
		// moves to 4 after a failed request; setState tells the receiver only when the value
		// really changes.
		m_state = 1;
	}

	////////////////////////////////////////////////////////////////
	// Controller interface
	////////////////////////////////////////////////////////////////

	@Override
	public final void start()
	{
		if (!m_enabled)
		{
			m_enabled = true;
			// The task object is reused for every poll, so stop and scheduleNext can cancel it by
			// reference.
			m_localTask = new LocationPollTask(StringUtil.ref(this));
			sendRequest();
		}
	}

	@Override
	public final void stop()
	{
		if (m_enabled)
		{
			m_enabled = false;
			if (null != m_localTask)
			{
				m_scheduler.cancel(m_localTask);
				m_localTask = null;
			}
		}
	}

	@Override
	public final Measure getLastKnownLocation()
	{
		return m_lastLocation;
	}

	@Override
	public final void setListener(Receiver listener)
	{
		m_listener = listener;
	}

	@Override
	public final void applySettings(Viewport status)
	{
	}

	////////////////////////////////////////////////////////////////

	private void setState(int state)
	{
		if (state != m_state)
		{
			m_state = state;
			if (null != m_listener)
			{
				m_listener.stateChanged(m_state);
			}
		}
	}

	protected final void sendRequest()
	{
		m_session.enqueue(new FlightStatusJob(new TrackerListenerAdapter(StringUtil.ref(this)), m_endpoint));
	}

	protected final void onLocationUpdate(Measure location)
	{
		if (!m_enabled)
		{
			m_localTask = null;
		}
		else
		{
			if (null != m_listener)
			{
				// While no earlier position is kept, the new one passes through without a bearing.
				if (null != m_lastLocation)
				{
					// Calculate bearing between the last location and the new location
					setState(3);
					double lat1 = m_lastLocation.getLatitude();
					double lng1 = m_lastLocation.getLongitude();
					double lat2 = location.getLatitude();
					double lng2 = location.getLongitude();
	
					// These convert degrees to radians (pi/180); the lines below take the initial
					// great-circle bearing from the old point to the new one with atan2, in
					// degrees from -180 to 180.
					double lat1_rad = lat1 * 0.0174532925;
					double lng1_rad = lng1 * 0.0174532925;
					double lat2_rad = lat2 * 0.0174532925;
					double lng2_rad = lng2 * 0.0174532925;
					double delta_lng = (lng2_rad - lng1_rad);
					double y = Math.sin(delta_lng) * Math.cos(lat2_rad);
					double x = Math.cos(lat1_rad) * Math.sin(lat2_rad) - Math.sin(lat1_rad) * Math.cos(lat2_rad) * Math.cos(delta_lng);
					double bearing = Math.atan2(y,x) * 57.2957795;
					// Folds the angle into 0 to 360 and keeps the fraction: for -90.5 the whole
					// part is -90, (-90 + 360) % 360 = 270, and -0.5 + 270 gives 269.5, while
					// 45.25 stays 45.25.
					int bearing_int = (int)bearing;
					int wholedegrees = bearing_int + 360;
					bearing = (bearing - bearing_int) + (double)(wholedegrees % 360);
					((InternalMeasure)location).setBearing((float)bearing);
				}

				// The last position is kept only while a receiver is set, so getLastKnownLocation
				// does not change when there is none.
				m_lastLocation = location;
				m_listener.locationChanged(m_lastLocation);
			}

			scheduleNext();
		}
	}

	protected final void onRequestFailed()
	{
		if (!m_enabled)
		{
			m_localTask = null;
		}
		else
		{
			// Report the failure and keep polling
			setState(4);
			scheduleNext();
		}
	}

	private void scheduleNext()
	{
		long delta = 10000L;
		// A late reply to a request sent before a restart may have posted the task already; one
		// post is kept, so only one poll chain runs.
		m_scheduler.cancel(m_localTask);
		m_scheduler.postDelayed(m_localTask, delta);
	}

	private Scheduler m_scheduler;
	private RouteList m_session;
	private Runnable m_localTask;
	private String m_endpoint;
	private Measure m_lastLocation;
	private Receiver m_listener;
	private int m_state;
	private boolean m_enabled;
}
