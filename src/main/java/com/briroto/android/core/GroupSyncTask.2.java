package com.briroto.android.core;

/**
 * Runnable that marks every member of its group dirty each time it is run.
 */
final class GroupSyncTask implements Runnable
{
    public GroupSyncTask(FlightGroup group)
    {
        _group = group;
    }

    @Override
    public final void run()
    {
        _group.markMembersDirty();
    }

    //============================================================================================
    // Member Variables
    //============================================================================================

    private FlightGroup _group;
}
