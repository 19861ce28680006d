package com.briroto.android.core;

import com.briroto.android.hal.SortableVector;

/**
 * DiagnosticsUploadTask
 */
final class DiagnosticsUploadTask extends BatchRequest2
{
////////////////////////////////////////////////////////////////////////////////////////////////////
////// Constructors and Public Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Public initialization method.
     * @param session Associated session.
     * @param listener Associated listener.
     * @param requests Vector of global requests to run.
     */
    public DiagnosticsUploadTask( Session2 session, BatchListener listener, SortableVector requests )
    {
        // Allow base class to initialize
        super( session, listener, requests );
    }

    ///// HTTPJob Members /////////////////////////////////////////////////////////////////
    
    @Override
    public final void onStop()
    {
        // Allow base class to finish up.
        super.onStop();

        // If we've tried 2 times and the request has still failed, abort
        if ( ( !isSucceeded() ) && ( retryCount > 1 ) )
        {
            // Mark the task as complete and notify the associated listener
            markDone();
            // Gives up once the retry count is above 1 without success. onFailed makes the
            // reporter reload its stored records so they go out in a later batch.
            m_listener.onFailed( m_requests );
        }
    }
}
