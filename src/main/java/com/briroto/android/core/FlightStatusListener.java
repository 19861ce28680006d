/*
 * Callbacks through which a flight status request reports a failure, a parsed position, or the
 * flight details with the raw reply and the in-service flag.
 */
package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Properties;

public interface FlightStatusListener extends Item
{
	public void onNoFlight();
	public void onLocationUpdate(Measure location);
	public void onFlightDetected(String flight_id, Properties flight_props, boolean inflight_status);
}
