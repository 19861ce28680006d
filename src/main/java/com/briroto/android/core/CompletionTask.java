package com.briroto.android.core;

/**
 * Fires when an expired ticket's completion interval has passed and lets the ticket complete.
 */
final class CompletionTask implements Runnable
{
    public CompletionTask(TicketImpl owner, TicketImpl ticket)
    {
        _owner = owner;
        _ticket = ticket;
    }

    @Override
    public final void run()
    {
        _ticket.completeCompletionTimer();
    }

    private final TicketImpl _owner;
    private final TicketImpl _ticket;
}
