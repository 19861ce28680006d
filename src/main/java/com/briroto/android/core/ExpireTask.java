package com.briroto.android.core;

/**
 * Fires when a ticket's expire time passes and hands control back to the ticket, which clears its
 * timer and recomputes its state.
 */
final class ExpireTask implements Runnable
{
    public ExpireTask(TicketImpl owner, TicketImpl ticket)
    {
        _owner = owner;
        _ticket = ticket;
    }

    @Override
    public final void run()
    {
        _ticket.completeExpireTimer();
    }

    private final TicketImpl _owner;
    private final TicketImpl _ticket;
}
