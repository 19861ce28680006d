package com.briroto.android.core;

/**
 * Runs one queue check, then asks the queue to reschedule. Stopping the queue's timer ends the
 * chain.
 */
final class TickRunnable implements Runnable
{
    //	DATA
    private TicketQueue _tq;

    public TickRunnable(TicketQueue tq)
    {
        //	Initialize
        _tq = tq;
    }

    //----------------------------------
    //	Runnable
    //----------------------------------

    @Override
    public final void run()
    {
        //	Process any entries in the queue
        _tq.processDue(System.currentTimeMillis());

        //	Schedule another tick
        _tq.tick();
    }
}
