package com.garmin.android.obn.client.location;

import android.location.Location;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.util.Comparator;

/**
 * Sorts Places based on distance from location, low to high.
 * 
 */
public final class DistanceComparator implements Comparator {

	/**
	 * Reference point in the same fixed-angle integer units Place uses.
	 */
	private int longitude;
	private int latitude;

    /**
     * Create a comparator that uses the current location
     */
	public DistanceComparator() {
		// Reads the current location once, at construction.
		this(null);
	}

    /**
     * Create a comparator that uses the specified location
     * 
     * @param startPoint the place to measure from, or null for the current location
     */
	public DistanceComparator(Place startPoint) {
		if (startPoint != null) {
			this.latitude = startPoint.getLatitude();
			this.longitude = startPoint.getLongitude();
		}
		else {
			TrackingServiceClient tracking = GarminMobileApplication.getLocationManager();
			// A last location must be known here; its getters are called without a null check.
			Location currLocation = tracking.getLastLocation();
			this.latitude = GeoDistance.toFixedAngle(currLocation.getLatitude());
			this.longitude = GeoDistance.toFixedAngle(currLocation.getLongitude());
		}
	}

	@Override
	public final int compare(Object lea, Object rea) {
		Place ela = (Place) lea;
		Place era = (Place) rea;
		
		long dela = GeoDistance.distanceFixed(ela.getLatitude(), ela.getLongitude(), latitude, longitude);
		long dera = GeoDistance.distanceFixed(era.getLatitude(), era.getLongitude(), latitude, longitude);
		// Long.compareTo avoids the overflow that subtracting distances and casting to int could
		// cause.
		return Long.valueOf(dela).compareTo(dera);
	}

}
