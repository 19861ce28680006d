/*
 * Runs once when FreeNavigationMapActivity is created. In the background it registers the activity
 * as a navigation listener and fetches a cached location. Back on the main thread, it shows a
 * waiting or recalculating status and, if no live location has arrived yet, hands the cached one
 * to onNavLocationChanged.
 */
package com.garmin.android.obn.client.apps.navigation;

import android.location.Location;
import android.os.AsyncTask;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.location.SingleShotLocation;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.nav.NavListener;
import com.garmin.android.obn.client.nav.NavServiceConnection;

/*package*/
final class LastLocationLoader extends AsyncTask
{
	final FreeNavigationMapActivity activity;
	final NavServiceConnection session;

	LastLocationLoader( FreeNavigationMapActivity activity, NavServiceConnection session ) {
		this.activity = activity;
		this.session = session;
	}

	@Override
	protected final Object doInBackground( Object[] ignore ) {
		return this.fetchLastLocation();
	}

	@Override
	protected final void onPostExecute( Object result ) {
		Location location = (Location)result;
		// Nothing is updated once the activity is finishing.
		if( !this.activity.isFinishing() ) {
			switch( this.session.getState() ) {
				case WAITING_FOR_GPS:
				case WAITING_FOR_GPS_TO_ROUTE:
					this.activity.maneuverTextView.setText( StringIds.status_waiting_for_gps );
					break;
				case WAITING_FOR_REROUTE:
					this.activity.maneuverTextView.setText( StringIds.status_recalculating );
					break;
			}

			if( location != null ) {
				if( this.activity.initialLocationPending ) {
					this.activity.onNavLocationChanged( location );
				}
			}
		}

	}

	private Location fetchLastLocation() {
		Thread.currentThread().setName( "requestNavigationUpdates:FreeNavigationMapActivity" );
		// Registering here lets navigation callbacks begin even before the cached location
		// returns; onDestroy removes the listener.
		this.session.addNavListener( (NavListener)this.activity );
		Location location = null;

		try {
			ListenableTask callable = SingleShotLocation.requestCachedLocation( this.activity );
			location = (Location)callable.call();
		} catch( Exception ignored ) {
			;
		}

		return location;
	}
}
