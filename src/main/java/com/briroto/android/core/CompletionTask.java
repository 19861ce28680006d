package com.briroto.android.core;

/**
 * Fires when an expired ticket's completion interval has passed and lets the ticket complete.
 */
final class CompletionTask implements Runnable
{
    public CompletionTask(Ticket2 owner, Ticket2 ticket)
    {
        _owner = owner;
        _ticket = ticket;
    }

    @Override
    public final void run()
    {
        _ticket.completeCompletionTimer();
    }

    private final Ticket2 _owner;
    private final Ticket2 _ticket;
}
