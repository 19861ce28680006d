/*
 * Holder that pairs a user with one ticket, which is the form UserManager.createTicket reads
 * through getUser and getTicket; it returns null if either one is null.
 */
package com.briroto.android.core;

import com.briroto.android.api.Group;
import com.briroto.android.api.Holder;
import com.briroto.android.api.Profile;
import com.briroto.android.api.Ticket;

final class UserTicketLink implements Holder
{
    private Group user;
    private Ticket entry;
    private Profile extra;

    public UserTicketLink(Group user, Ticket entry, Profile extra)
    {
        this.user = user;
        this.entry = entry;
        this.extra = extra;
    }

    @Override
    public final Group getUser()
    {
        return user;
    }

    @Override
    public final Ticket getTicket()
    {
        return entry;
    }
}
