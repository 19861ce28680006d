package com.garmin.android.obn.client.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.util.fixed.GeoDistance;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Relays location events from the application's location manager to a set of
 * weakly referenced listeners. The relay is registered with the location
 * manager only while it has listeners and is not paused.
 * <p>
 * Call {@link #release()} once the relay is no longer needed.
 */
public final class LocationRelay implements LocationListener {

	/**
	 * Used to read the fallback provider name and the stored last-known position.
	 */
	private final Context context;

	/** The last location fix ever received. */
	private Location lastLocation;

	/** List of listeners currently registered with this relay object. */
	private final ArrayList listeners;
	
	/**
	 * True while this relay is added to the application's location manager.
	 */
	private boolean registered;
	
	/**
	 * While true the relay stays unregistered even if it has listeners.
	 */
	private boolean paused;

	public LocationRelay(Context context) {
		this.context = context;
		listeners = new ArrayList();
	}
	
	/**
	 * Adds a location listener to this relay, and starts receiving events. A
	 * weak reference is kept on the listener. It is the listener's
	 * responsibility to maintain a strong reference to itself.
	 * <p>
	 * If a location is already known, the listener receives it right away.
	 */
	public final void addListener(LocationListener listener) {
		synchronized (listeners) {
			listeners.add(new WeakReference(listener));
		}
		
		// Registration runs before the fix is delivered, so the first listener already gets a
		// location seeded from the manager or the preferences.
		updateRegistration();
		
		if (lastLocation != null) {
			listener.onLocationChanged(lastLocation);
		}
	}
	
	public final void pause() {
		paused = true;
		updateRegistration();
	}
	
	public final void resume() {
		// Re-sends the cached fix to every listener, since they got nothing while paused.
		paused = false;
		updateRegistration();
		if (lastLocation != null) {
			onLocationChanged(lastLocation);
		}
	}
	
	/**
	 * Drops all listeners and unregisters unconditionally. Adding a listener afterwards registers
	 * the relay again.
	 */
	public final void release() {
		paused = false;
		registered = false;
		listeners.clear();
		GarminMobileApplication.getLocationManager().removeListener(this);
	}
	
	/**
	 * Keeps the rule registered == (!paused && has listeners). Only the
	 * not-registered-to-registered transition touches lastLocation.
	 */
	private void updateRegistration() {
		if (registered) {
			if (paused || listeners.isEmpty()) {
				GarminMobileApplication.getLocationManager().removeListener(this);
				registered = false;
			}
		}
		else if (!paused && !listeners.isEmpty()) {
			TrackingServiceClient mgr = GarminMobileApplication.getLocationManager();
			// Read before adding ourselves, so the seeded value is whatever the manager already
			// held.
			Location lastLoc = mgr.getLastLocation();
			mgr.addListener(this);
			
			if (lastLoc == null) {
				// fall back to the last known position stored in the preferences
				lastLoc = new Location(context.getString(StringIds.fallbackProviderName));
				
				// Stored as fixed-point integers and converted with GeoDistance.toDegrees. An
				// unset key yields 0.
				int lastKnownLat = PreferenceManager.getDefaultSharedPreferences(context).getInt("LAST_KNOWN_LAT", 0);
				int lastKnownLon = PreferenceManager.getDefaultSharedPreferences(context).getInt("LAST_KNOWN_LON", 0);
				
				lastLoc.setLatitude(GeoDistance.toDegrees(lastKnownLat));
				lastLoc.setLongitude(GeoDistance.toDegrees(lastKnownLon));
			}
			
			this.registered = true;
			// Overwrites any earlier fix, including one kept across a pause.
			this.lastLocation = lastLoc;
		}
	}

	@Override
	public final void onLocationChanged(Location location) {
		lastLocation = location;

		// relay the event to all listeners
		synchronized (listeners) {
			ListIterator iter = listeners.listIterator();
			while (iter.hasNext()) {
				LocationListener listener = (LocationListener) ((WeakReference) iter.next()).get();
				if (listener != null) {
					listener.onLocationChanged(location);
				} else {
					// listener has been destroyed, remove it
					iter.remove();
				}
			}
		}
		
		// Collected listeners were pruned above, so the relay unregisters once none remain.
		updateRegistration();
	}

	@Override
	public final void onProviderDisabled(String provider) {
		synchronized (listeners) {
			ListIterator iter = listeners.listIterator();
			while (iter.hasNext()) {
				LocationListener listener = (LocationListener) ((WeakReference) iter.next()).get();
				if (listener != null) {
					listener.onProviderDisabled(provider);
				} else {
					// listener has been destroyed, remove it
					iter.remove();
				}
			}
		}
		
		// Re-checks registration in case pruning emptied the list.
		updateRegistration();
	}

	@Override
	public final void onProviderEnabled(String provider) {
		synchronized (listeners) {
			ListIterator iter = listeners.listIterator();
			while (iter.hasNext()) {
				LocationListener listener = (LocationListener) ((WeakReference) iter.next()).get();
				if (listener != null) {
					listener.onProviderEnabled(provider);
				} else {
					// listener has been destroyed, remove it
					iter.remove();
				}
			}
		}
		
		updateRegistration();
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		synchronized (listeners) {
			ListIterator iter = listeners.listIterator();
			while (iter.hasNext()) {
				LocationListener listener = (LocationListener) ((WeakReference) iter.next()).get();
				if (listener != null) {
					listener.onStatusChanged(provider, status, extras);
				} else {
					// listener has been destroyed, remove it
					iter.remove();
				}
			}
		}
		
		updateRegistration();
	}
}
