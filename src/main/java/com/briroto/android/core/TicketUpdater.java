package com.briroto.android.core;

/**
 * Keeps one assignment for each eligible ticket: a location sample at the ticket's destination,
 * held in the store and on the ticket. When an assignment reports arrival, the ticket is reset.
 */
final class TicketUpdater implements com.briroto.android.api.Listener
{
    //  DATA
    private Session2 _session;
    private com.briroto.android.api.Model _tickets;
    private com.briroto.android.api.Status _settings;
    private InternalChannel _store;

    //  CREATION
    public TicketUpdater(Session2 session)
    {
        //  Initialize
        _session = session;
        _tickets = session.getModel();
        _settings = session.getPreferences();
        _store = (InternalChannel)session.getChannel();
    }

    public void attachTicket(TicketImpl ticket)
    {
        //  Subscribe to changes of the ticket
        ticket.addListener((com.briroto.android.api.Listener)com.briroto.android.hal.StringUtil.wrap(this));

        //  Resync the assignment
        tryCreateInfo(ticket);
    }

    /**
     * The assignment is cleared while the listener is still attached.
     */
    public void detachTicket(TicketImpl ticket)
    {
        //  Remove the assignment
        clearAssignment(ticket);

        //  Clean up
        ticket.removeListener((com.briroto.android.api.Listener)com.briroto.android.hal.StringUtil.wrap(this));
    }

    //----------------------------------
    //  Listener
    //----------------------------------

    @Override
    public void onEvent(com.briroto.android.api.Engine source, int type, int event_id, Object object)
    {
        // Type 4 events come from tickets, and one event may carry several flag bits. The detach
        // bit is checked last, so a ticket leaving in the same event ends with no assignment.
        if (4 == type)
        {
            //  Try to create an assignment for the ticket
            if ((event_id & 1) != 0)
            {
                // Bit 1 keeps any old assignment when the ticket is not eligible. Bit 0x40 below
                // clears it in that case.
                tryCreateInfo((TicketImpl)object);
            }

            //  Create or clear the assignment
            if ((event_id & 0x40) != 0)
            {
                applyTicket((TicketImpl)object);
            }

            //  Resync the assignment with the ticket's state
            if ((event_id & 0x1000000) != 0)
            {
                // Inactive tickets lose their assignment. Active ones get a fresh one.
                TicketImpl ticket = (TicketImpl)object;

                //  If ticket is still active, update relationship. If not,
                //  remove the assignment marker.
                if (ticket.isActive())
                {
                    //  Update or create the link
                    tryCreateInfo(ticket);
                }
                else
                {
                    //  Remove the assignment
                    clearAssignment(ticket);
                }
            }

            //  Detach from the ticket
            if ((event_id & 2) != 0)
            {
                detachTicket((TicketImpl)object);
            }
        }
        else if (8 == type)
        {
            // Type 8 with bit 0x10 signals that an assignment has arrived. An assignment whose
            // ticket is no longer in the model is ignored.
            if ((event_id & 0x10) != 0)
            {
                //  Cast to assignment object
                com.briroto.android.common.Value link = (com.briroto.android.common.Value)object;

                //  Find the ticket that this assignment belongs to
                TicketImpl ticket = (TicketImpl)_tickets.findTicket(link.getId());
                if (ticket != null)
                {
                    //  Record the arrival
                    _session.getDiagnostics().queueRequestWith(ticket,
                            com.briroto.android.hal.StringUtil.literal("ticket"),
                            com.briroto.android.hal.StringUtil.literal("state"),
                            com.briroto.android.hal.StringUtil.literal("arrived"));

                    //  Remove the link assignment
                    _store.removeValue(link);

                    //  Clear out the assignment inside of the ticket
                    ticket.setAssignment((com.briroto.android.common.Value)null);

                    //  Reset the ticket's status in this mode
                    if (2 == _settings.getPrivacyMode())
                    {
                        // Only in privacy mode 2 is the status also reset to 0 on arrival.
                        ticket.setTicketDetails(0, (String)null, (com.briroto.android.api.Identity)null);
                    }

                    //  Trigger ticket change event
                    ticket.onEvent(_session, 4, 2097152, ticket);

                    //  Notify session listeners
                    _session.onEvent(_session, 1, 2097152, ticket);
                }
            }
        }
        else if (11 == type && (event_id & 1) != 0)
        {
            //  Make sure all are current
            com.briroto.android.common.ItemList list = _tickets.getTickets();
            // Type 11 with bit 1 re-evaluates every ticket, creating or clearing each assignment.
            int count = list.count();
            for (int ii=0; ii<count; ++ii)
            {
                //  Apply internal ticket info
                applyTicket((TicketImpl)list.at(ii));
            }
        }
    }

    //----------------------------------
    //  Implementation
    //----------------------------------

    private void applyTicket(TicketImpl ticket)
    {
        //  Skip invalid tickets
        if (!tryCreateInfo(ticket))
        {
            //  Make sure the assignment is cleared
            clearAssignment(ticket);
        }
    }

    /**
     * Returns false and leaves any existing assignment untouched when the ticket is not mine, has
     * no id, has no destination, or privacy mode is 0. Callers that need it cleared do so
     * themselves.
     */
    private boolean tryCreateInfo(TicketImpl ticket)
    {
        //  See if we have a properly set up ticket
        boolean success = true;
        // An existing assignment is removed and replaced, never reused, so the store holds only
        // the latest sample for this ticket.
        if (ticket.isMine() && !com.briroto.android.hal.StringUtil.isEmpty(ticket.getId()) && ticket.getDestination() != null && _settings.getPrivacyMode() != 0)
        {
            //  Clear old assignment if still present
            clearAssignment(ticket);

            //  Use the destination to initialize the assignment
            com.briroto.android.api.Identity inviteProperty = ticket.getDestination();
            String ticketId = ticket.getId();
            LocationSample link = new LocationSample(
                    inviteProperty.getLatitude(),
                    inviteProperty.getLongitude(),
                    ticketId);

            //  Hook it up
            _store.addValue(link);
            ticket.setAssignment(link);
        }
        else
        {
            success = false;
        }

        return success;
    }

    private void clearAssignment(TicketImpl ticket)
    {
        //  Get link property to dispose of
        com.briroto.android.common.Value oldLink = ticket.getAssignment();
        // Does nothing when there is no assignment, so repeated calls are harmless.
        if (oldLink != null)
        {
            //  Remove the link
            _store.removeValue(oldLink);
            ticket.setAssignment((com.briroto.android.common.Value)null);
        }
    }
}
