package com.briroto.android.core;

import com.briroto.android.api.Group;

/**
 * Record for a group member and its invite.
 */
class GroupMember implements InternalSlot
{
    public GroupMember()
    {
    }
    
    public GroupMember(byte irrelevant)
    {
        user = null;
        ticket = null;
        if (user != null)
        {
            ((Ticket)user).pause();
        }
    }

    //============================================================================================
    // InternalSlot Implementation
    //============================================================================================

    @Override
    public final Group getUser()
    {
        return user;
    }
    
    @Override
    public com.briroto.android.api.Ticket getTicket()
    {
        return ticket;
    }

    /**
     * setValue stores the user id that getKey returns, and setName stores the invite that
     * getSecret returns.
     */
    @Override
    public final void setValue(String value)
    {
        userId = value;
    }

    @Override
    public final String getKey()
    {
        return userId;
    }

    @Override
    public final void setName(String secret)
    {
        invite = secret;
    }

    @Override
    public final String getSecret()
    {
        return invite;
    }

    /**
     * At most one user is held paused. The previous user is resumed before the new one is stored
     * and paused, and passing null only resumes the old user.
     */
    @Override
    public void setHandler(Group manager)
    {
        // Resume the old user if one exists
        if (user != null)
        {
            ((Ticket)user).resume();
        }
        // Store the new user
        user = manager;
        // Pause the new user
        if (user != null)
        {
            ((Ticket)user).pause();
        }
    }

    /**
     * When replacing a ticket whose user has no session, the incoming ticket is released and the
     * old ticket is detached from that user. Location state then moves to the new ticket, and the
     * new ticket is stored even if it is null.
     */
    @Override
    public void setTimestamp(com.briroto.android.api.Ticket ticket, long expiration)
    {
        // We already have a ticket
        if (this.ticket != null)
        {
            // Check if we already have a User
            if ((user != null) && (null == ((Ticket)user).getAccount()))
            {
                // Release the ticket passed in
                ListenerSink.removeAll(ticket);
                
                // Detach the old ticket
                ((Ticket)user).detachSession((Session)this.ticket);
            }
        }
        // Transfer location state from the old ticket to the new one
        if (ticket != null)
        {
            // Transfer happens only when both an old and a new ticket exist.
            if (this.ticket != null)
            {
                LocationBuffer internalTicket = (LocationBuffer)ticket.getTrackingSource();
                LocationBuffer value = (LocationBuffer)this.ticket.getTrackingSource();
                internalTicket.setOwner(value, expiration);
            }
        }

        // Now hook up the new ticket
        this.ticket = ticket;
    }



    //============================================================================================
    // Member Variables
    //============================================================================================

    protected String userId;
    protected String invite;
    protected Group user;
    protected com.briroto.android.api.Ticket ticket;
}
