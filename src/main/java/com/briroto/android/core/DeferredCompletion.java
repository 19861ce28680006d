package com.briroto.android.core;

import com.briroto.android.api.Engine;

/**
 * Runnable that completes the group join on the scheduler.
 */
final class DeferredCompletion implements Runnable
{
    /**
     * Posted by GroupManager.checkReady when readiness completes asynchronously.
     */
    public DeferredCompletion(Engine          event,
                              GroupManager    groups,
                              ResultListener callback)
    {
        // Hook up our listeners
        _event    = event;
        _callback = callback;
        _groups   = groups;
    }

    //============================================================================================
    // Runnable Implementation
    //============================================================================================

    @Override
    public final void run()
    {
        // If the session has stopped when this runs, nothing happens and the manager stays not
        // ready. checkReady will not post again.
        if (_event.isStarted())
        {
            _groups.markJoined();
            _callback.subscribe(_event);
        }
    }

    //============================================================================================
    // Member Variables
    //============================================================================================

    private Engine _event;
    private ResultListener _callback;
    private GroupManager _groups;
}
