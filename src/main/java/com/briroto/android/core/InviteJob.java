/*
 * Requests a single invite by its ticket id and builds the invites URL from the constructor's
 * flags. On an ok response it dispatches on whichever InviteResponseParser section was filled: a
 * ticket invite, a group invite or a ticket request. Each handler turns the parsed data into
 * roster or registry entries and raises session events, and fail() reports failCode to the
 * optional listener. reset() must install a fresh parser before each retry.
 */
package com.briroto.android.core;

import com.briroto.android.api.Profile;
import com.briroto.android.api.Sink;
import com.briroto.android.api.Group;
import com.briroto.android.common.Measure;
import com.briroto.android.hal.StringUtil;

class InviteJob extends TicketRequest
{
    @Override
    public final boolean buildUrl(StringBuilder builder)
    {
        // param stays true until a query parameter is added, so the first one gets '?' and later
        // ones '&'. With limit off, no_count on and cursor 1 the URL is
        // invites/ID?limit=0&no_count=true&next=1 and the method returns true; the defaults give
        // invites/ID and return false.
        boolean param = true;

        builder.append("invites/");
        builder.append(ticketId);
        if (!useLimit)
        {
            builder.append("?limit=0");
            param = false;
        }

        if (noCount)
        {
            builder.append(param ? '?' : '&');
            builder.append("no_count=true");
            param = false;
        }

        if (0 != nextCursor)
        {
            builder.append(param ? '?' : '&');
            builder.append("next=");
            builder.append(nextCursor);
            param = false;
        }

        return !param;
    }

    @Override
    public boolean isFinished()
    {
        return true;
    }

    @Override
    public final boolean handleResponse()
    {
        boolean finished = true;
        // Only an ok status is dispatched. A non-ok status whose error equals invite_code goes to
        // fail(), and any other error leaves finished true.
        if (response.resultStatus.equals("ok"))
        {
            if (response.inviteTicket != null)
            {
                finished = handleTicketInvite();
            }
            else if (response.groupInvite != null)
            {
                finished = handleGroupInvite();
            }
            else if (response.ticketRequest != null)
            {
                finished = handleTicketRequest();
            }
            else
            {
                finished = false;
            }
            // The success code is reported after whichever branch ran, including when no parsed
            // section was present.
            if ((listener != null) && (successCode != 0))
            {
                listener.onEvent(session, retryCode, successCode, ticketId);
            }
        }
        else if (response.errorMessage.equals("invite_code"))
        {
            finished = fail();
        }

        return finished;
    }

    @Override
    public final void reset()
    {
        // A fresh parser drops every section and status from the previous attempt. responseParser
        // must point at the same object, because handleResponse reads the response field.
        response = new InviteResponseParser();
        responseParser = response;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    //  Internals
    //

    protected boolean handleTicketInvite()
    {
        // The newest location in the fetched ticket's buffer, if there is one, is copied onto the
        // member before ensureTicket merges the member into the roster.
        TicketManager ticketsRef = (TicketManager)session.getRoster();
        Ticket member = response.inviteTicket.member;
        Session ticket = response.inviteTicket.ticket;
        LocationBuffer locations = (LocationBuffer)ticket.getTrackingSource();
        int count = locations.getCount();
        if (count > 0)
        {
            Measure m = (Measure)locations.getPrimaryStorage().getLast();
            member.addLocation(m);
        }

        ticket.setTicketId(ticketId);
        ticket.setLastUpdate(session.getTime());
        Ticket found = ticketsRef.ensureTicket(member);
        if (null != found)
        {
            UserTicketLink link = new UserTicketLink(found, ticket, inviteRef);
            // With flag bit 1 the link is only announced as event 4194304, and only when the
            // roster ticket does not already hold this ticket id. Otherwise the link is created,
            // and with flag bit 2 tracking starts on the roster ticket.
            if (noCountFlag)
            {
                if (null == found.findTicketById(ticketId))
                {
                    session.onEvent(session, 1, 4194304, link);
                }
            }
            else
            {
                ticketsRef.createTicket(link);
                if (autoAccept)
                {
                    Group group = (Group)found;
                    ticketsRef.startTracking(group);
                }
            }
        }

        return true;
    }

    protected boolean handleGroupInvite()
    {
        boolean finished = true;
        GroupParser groupInfo = response.groupInvite;
        // An empty group id is a failure. A group or stream already registered under the id is
        // left as it is, and the invite still counts as finished.
        if (StringUtil.isEmpty(groupInfo.group))
        {
            finished = fail();
        }
        else
        {
            Connection connectionsRef = (Connection)session.getRegistry();
            if (connectionsRef.getGroup(groupInfo.group) != null)
            {
                //  Group already known
            }
            else if (connectionsRef.getStream(groupInfo.group) != null)
            {
                //  Stream already known
            }
            else
            {
                Recipient group = new FlightGroup(false);
                group.setName(ticketId);
                connectionsRef.open(group);

                group.setId(groupInfo.group);

                //  Create invite member
                String userId = groupInfo.member.getId();
                if (!StringUtil.isEmpty(userId))
                {
                    GroupMember member = new GroupMember((byte) 0);
                    member.setValue(userId);
                    group.setEntry(member);
                }

                group.setState(3);
                connectionsRef.onEvent(session, 9, 2, group);
            }
        }

        return finished;
    }

    protected boolean handleTicketRequest()
    {
        boolean finished = true;
        TicketManager ticketsRef = (TicketManager)session.getRoster();
        Ticket member = response.ticketRequest.member;
        // The share is labelled with the ticket id and linked to the roster ticket, and the
        // request is then announced as event 8388608.
        Session ticket = response.ticketRequest.share;
        ticket.setLabel(ticketId);
        Ticket found = ticketsRef.ensureTicket(member);
        UserTicketLink link = new UserTicketLink(found, ticket, inviteRef);
        session.onEvent(session, 1, 8388608, link);

        return finished;
    }

    protected boolean fail()
    {
        if (listener != null)
        {
            listener.onEvent(session, retryCode, failCode, ticketId);
        }

        return false;
    }

    public InviteJob(Session2 session, String ticketId, Sink listener, int flags, Profile invite)
    {
        this.session = session;
        this.ticketId = ticketId;
        this.listener = listener;
        // retryCode is passed as the event type for both listener calls, with successCode 1 or
        // failCode 2 as the event code.
        retryCode = 2;
        successCode = 1;
        failCode = 2;
        this.flags = flags;
        inviteRef = invite;
        useLimit = true;
        // Flag bit 1 sets both noCount and noCountFlag, bit 2 sets autoAccept, and bit 4 starts
        // nextCursor at 1. For example, flags 5 produce ?no_count=true&next=1 in the URL and leave
        // autoAccept false.
        noCountFlag = ((this.flags & 1) != 0);
        autoAccept = ((this.flags & 2) != 0);
        noCount = noCountFlag;
        nextCursor = (((this.flags & 4) == 0) ? 0L : 1L);
        response = new InviteResponseParser();
        responseParser = response;
    }

    protected Session2 session;
    protected String ticketId;
    protected long nextCursor;
    protected int retryCode;
    protected int successCode;
    protected int failCode;
    protected boolean useLimit;
    protected boolean noCount;
    protected InviteResponseParser response;
    private int flags;
    private Profile inviteRef;
    private boolean noCountFlag;
    private boolean autoAccept;
    private Sink listener;
}
