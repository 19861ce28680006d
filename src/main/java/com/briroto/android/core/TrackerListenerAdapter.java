/*
 * Routes a status job's callbacks into the tracker. A position goes to onLocationUpdate and a
 * failed request to onRequestFailed. Flight details are dropped, so a reply without a position
 * does not schedule another poll.
 */
package com.briroto.android.core;

import com.briroto.android.common.Measure;
import com.briroto.android.common.Properties;

final class TrackerListenerAdapter implements FlightStatusListener
{
	public TrackerListenerAdapter(FlightLocationTracker session)
	{
		m_session = session;
	}

	@Override
	public final void onLocationUpdate(Measure location)
	{
		m_session.onLocationUpdate(location);
	}

	@Override
	public final void onFlightDetected(String flight_id, Properties flight_props, boolean inflight_status)
	{
	}

	@Override
	public final void onNoFlight()
	{
		m_session.onRequestFailed();
	}

	private FlightLocationTracker m_session;
}
