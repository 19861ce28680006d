package com.briroto.android.core;

/**
 * DirectionsTimeoutTask is a runnable job that will be fired one minute after it is scheduled
 * by its tracker.  Only one such callback can be scheduled.
 */
final class DirectionsTimeoutTask implements Runnable
{
////////////////////////////////////////////////////////////////////////////////////////////////////
////// Constructors and Public Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates and initializes the request.
     * @param tracker Favorite to poll for new directions after timeout interval has passed.
     */
    public DirectionsTimeoutTask( DirectionsTracker tracker )
    {
        m_tracker = tracker;
    }

    ///// Runnable Members ////////////////////////////////////////////////////////

    @Override
    public final void run()
    {
        Logger.log( 3, "[DirectionsTimer.run] Fired" );

        // Request new directions
        m_tracker.m_timeoutTask = null;
        // The field is cleared first so request does not cancel this already-fired task. Passing
        // false lets request skip the lookup when the device moved less than 150 m.
        m_tracker.request( false );
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Instance Data
////////////////////////////////////////////////////////////////////////////////////////////////////

    private DirectionsTracker m_tracker;      // Tracker to request against
}
