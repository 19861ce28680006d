package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;

/**
 * Schedules a refresh of the FlightGroup when an event's code has the 4 bit or the 2 bit set.
 */
final class GroupRefreshListener implements Listener
{
    public GroupRefreshListener(FlightGroup group)
    {
        _group = group;
    }

    /**
     * Codes with neither bit set are ignored; when both are set, the group still gets a single
     * refresh call.
     */
    @Override
    public final void dispatchEvent(Engine host, int event, int code, Object extra)
    {
        // Something about this group changed, schedule a refresh.
        if ((code & 4) != 0)
        {
            _group.scheduleRefresh();
        }
        else if ((code & 2) != 0)
        {
            _group.scheduleRefresh();
        }
    }

    //============================================================================================
    // Member Variables
    //============================================================================================

    private FlightGroup _group;

}
