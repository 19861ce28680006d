package com.briroto.android.core;

/**
 * Posted when a ticket turns expiring or expired: walks the engine's tickets so each one's state
 * is brought up to date for the current time.
 */
final class ExpiryCheck implements Runnable
{
    public ExpiryCheck(TicketImpl ticket)
    {
        _ticket = ticket;
    }

    @Override
    public final void run()
    {
        Session2 session = _ticket.getAccount();
        if (null == session)
        {
            return;
        }
        InternalModel model = (InternalModel)session.getModel();
        if (null != model)
        {
            model.updateStates(session.getTime());
        }
    }

    private final TicketImpl _ticket;
}
