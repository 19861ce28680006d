package com.garmin.android.obn.client.apps.tripcomputer;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.garmin.android.obn.client.GarminMobileApplication;

/**
 * The trip computer
 */
public enum TripComputer 
{    
	/**
	 * The singleton instance of the manager
	 */
	INSTANCE;
	
	/**
	 * Whether or not the trip computer has been started
	 */
	private boolean started;
	
	/**
	 * The current application context
	 */
	private Context context;
	
	/**
	 * Counter that keeps track of the number of accepted location updates since the last save
	 */
	private int pointCount;
	
	/**
	 * Total Distance
	 */
	private long totalDistance;
	
	/**
	 * Trip distance
	 */
	private long tripDistance;
	
	/**
	 * Maximum Speed
	 */
	private float maximumSpeed;
	
	/**
	 * Amount of time stopped
	 */
	private long stoppedTime;

	/**
	 * Amount of time moving
	 */
	private long movingTime;

	/**
	 * The last known location
	 */
	private Location lastLocation;

	/**
	 * Constructor
	 */
	private TripComputer()
	{
        this.started      = false;
		this.context      = GarminMobileApplication.getContext();
		this.pointCount   = 0;
		this.totalDistance = 0;
		this.tripDistance = 0;
		this.maximumSpeed = 0;
		this.stoppedTime  = 0;
		this.movingTime   = 0;
		this.lastLocation = null;
	}

	/**
	 * Starts the trip computer
	 */
	public final void start() 
	{
		// Repeated calls do nothing, so a second start cannot reload stored values over in-memory
		// totals that have not been saved yet.
		if ( !this.started )
		{
	        this.started = true;
	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
	        // Totals carry over from the last save. lastLocation is cleared, so the first fix
	        // after a start only sets a reference point and adds no distance.
	        this.totalDistance = prefs.getLong("trip_manager.total_distance", 0);	        
	        this.tripDistance = prefs.getLong("trip_manager.trip_distance", 0);	        
	        this.maximumSpeed = prefs.getFloat("trip_manager.maximum_speed", 0.0f);	        
	        this.stoppedTime  = prefs.getLong("trip_manager.stopped_time", 0);	                
	        this.movingTime   = prefs.getLong("trip_manager.moving_time", 0);	                
	        this.lastLocation = null;
		}
	}

	/**
	 * Stops the trip computer
	 */
	public final void stop() 
	{
		if ( this.started )
		{
			// Save before clearing state so that stopping keeps the latest totals.
			this.saveState();    		
			this.lastLocation = null;
	        this.started = false;
		}
	}

	/**
	 * Receives new location data for the trip computer to process
	 */
	public final void updateLocation(Location location) 
	{
		if ( this.started )
		{
			// Only fixes that report an accuracy of 300 or better are used.
			if ( location.hasAccuracy() && location.getAccuracy() <= 300 )
			{
				if ( this.lastLocation != null )
				{
					// distanceTo gives a float distance in metres, rounded here to a whole number.
					// For example, 12.6 m adds 13.
					long distance = Math.round( this.lastLocation.distanceTo(location) );
					this.totalDistance += distance;
					this.tripDistance += distance;
					
		    		float speed = location.getSpeed();
		    		if ( speed > this.maximumSpeed )
		    		{
		    			this.maximumSpeed = speed;
		    		}
		    		
		    		// Location times are in milliseconds. The whole interval is counted as moving
		    		// or stopped based only on the newer fix's speed.
		    		long deltaTime = location.getTime() - this.lastLocation.getTime();
					if ( speed >= 0.5 ) //speeds below .5 m/s count as stopped
					{
						this.movingTime += deltaTime;
					}
					else
					{
						this.stoppedTime += deltaTime;
					}
				}      		
		    		
	    		this.lastLocation = location;
	    		
	    		// State is saved every 180 accepted fixes, so at most 179 fixes of progress are
	    		// held only in memory.
	    		if ( ++this.pointCount >= 180 )
	    		{
	    			this.pointCount = 0;
	    			this.saveState();
	    		}
			}
			else
			{
				// A rejected fix breaks the chain, so the next accepted fix starts a new segment
				// instead of adding the straight-line distance across the gap.
				this.lastLocation = null;
			}
		}
	}	

	/**
	 * Saves the current trip computer state to preferences
	 */
	private void saveState() 
	{
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
		prefs.putLong("trip_manager.total_distance", this.totalDistance);
	    prefs.putLong("trip_manager.trip_distance", this.tripDistance);
	    prefs.putFloat("trip_manager.maximum_speed", this.maximumSpeed);
	    prefs.putLong("trip_manager.stopped_time", this.stoppedTime);
	    prefs.putLong("trip_manager.moving_time", this.movingTime);
	    prefs.commit();
	}
    
    /**
     * Resets the trip distance, the maximum speed and the stopped and moving times.
     */
	public final void resetTrip()
	{
		this.tripDistance = 0;
		this.maximumSpeed = 0.0f;
		this.stoppedTime  = 0;
		this.movingTime   = 0;
		// totalDistance is kept across trip resets. The reset is saved right away.
		this.saveState();
	}
    
    /**
     * Resets the maximum speed.
     */
	public final void resetMaximumSpeed()
	{
		this.maximumSpeed = 0.0f;
		this.saveState();
	}

	/**
	 * Accessor for the trip distance
	 */
	public final long getTripDistance() 
	{
		return this.tripDistance;
	}
	
	/**
	 * Accessor for the maximum speed
	 */
	public final float getMaximumSpeed() 
	{
		return this.maximumSpeed;
	}
	
	/**
	 * Accessor for the stopped time
	 */
	public final long getStoppedTime() 
	{
		return this.stoppedTime;
	}
	
	/**
	 * Accessor for the moving time
	 */
	public final long getMovingTime() 
	{
		return this.movingTime;
	}
	
	/**
	 * Accessor for the total elapsed time
	 */
	public final long getTotalTime()
	{
		return this.stoppedTime + this.movingTime;
	}
	
	/**
	 * Accessor for the moving average speed
	 */
	public final float getMovingAverageSpeed() 
	{
		// Metres divided by milliseconds over 1000 gives m/s. For example, 9000 m over 600000 ms
		// gives 15 m/s. A zero time returns 0 instead of dividing by zero.
		return ( this.movingTime == 0 ) ? 0.0f : ( this.tripDistance / ( this.movingTime / 1000.0f ) );
	}
	
	/**
	 * Accessor for the total average speed
	 */
	public final float getTotalAverageSpeed() 
	{
		long totalTime = getTotalTime();
		return ( totalTime == 0 ) ? 0.0f : ( this.tripDistance / ( totalTime / 1000.0f ) );
	}
}
