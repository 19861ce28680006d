package com.briroto.android.core;

import com.briroto.android.api.Anchor;
import com.briroto.android.api.Counter;
import com.briroto.android.api.Identity;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;

/**
 * The engine's ticket protocol: turns ticket changes into server requests on the engine's
 * request queue. Ticket properties are items {"name","invite","value"} that go out together in a
 * PropertyUpdateRequest on "tickets/<id>/update"; invites go out on "tickets/<id>/create_invite".
 */
final class TicketProtocolHandler implements TicketProtocol
{
    @Override
    public final void attach(Session2 session)
    {
        this.session = session;
    }

    @Override
    public final void stop()
    {
        session = null;
    }

    @Override
    public final Properties findSession(String id, String title)
    {
        return item(id, 0, "title", new Value(title));
    }

    @Override
    public final Properties createSessionWithMessage(String id, Identity destination)
    {
        return item(id, 0, "destination", place(destination));
    }

    @Override
    public final Properties createSession(String id, long endTime, long startTime)
    {
        Properties times = new Value(2);
        times.putLong("start_time", startTime);
        times.putLong("end_time", endTime);
        return item(id, 0, "times", times);
    }

    @Override
    public final Properties createSessionWithItem(String id, Anchor route)
    {
        Properties value = new Value(2);
        value.putLong("type", route.getType());
        value.putLong("points", route.getCount());
        return item(id, 0, "route", value);
    }

    @Override
    public final Properties createSessionWithTarget(String id, Counter mode)
    {
        return item(id, 0, "travel_mode", new Value((long)mode.getCount()));
    }

    @Override
    public final Properties createSessionNamed(String id, long invite, String key, Properties value)
    {
        return item(id, invite, key, value);
    }

    /**
     * Visibility of the ticket itself goes out on its own request.
     */
    @Override
    public final void updateSession(Session ticket, Properties visibility)
    {
        post(new VisibilityRequest(session, ticket, visibility));
    }

    /**
     * A ticket made here is shared with the server; one read from the server is only kept.
     */
    @Override
    public final void setSessionActive(Session ticket, boolean share)
    {
        if (share)
        {
            post(new HistoryRequest(session, ticket));
        }
    }

    @Override
    public final void updateSessionState(Session ticket, Invitation invitee)
    {
        sendRecord(ticket, invitee);
    }

    @Override
    public final void enqueue(Invitation invitee)
    {
        sendRecord(invitee.getOwner(), invitee);
    }

    @Override
    public final void sendRecord(Session ticket, InternalProfile record)
    {
        if (null != session && null != ticket && !StringUtil.isEmpty(ticket.getId()))
        {
            post(new TicketInviteRequest(session, ticket, record));
        }
    }

    /**
     * Ends the ticket on the server now.
     */
    @Override
    public final void truncate(Session ticket)
    {
        update(ticket, "duration", new Value(-1L));
    }

    /**
     * Gives the server the ticket's new end: the time left from now.
     */
    @Override
    public final void extend(Session ticket)
    {
        update(ticket, "duration", new Value((long)ticket.getMode()));
    }

    @Override
    public final void updateDetails(Session ticket, String message, Identity destination)
    {
        Properties items = new Value(1);
        if (!StringUtil.isEmpty(message))
        {
            items.add(item(null, 0, "message", new Value(message)));
        }
        if (null != destination)
        {
            items.add(item(null, 0, "destination", place(destination)));
        }
        send(ticket, items);
    }

    @Override
    public final void updateTrackMode(Session ticket, Counter mode)
    {
        update(ticket, "travel_mode", new Value((long)mode.getCount()));
    }

    @Override
    public final void updateEta(Ticket ticket, long etaTimestamp, long eta, Anchor route)
    {
        Properties value = new Value(2);
        value.putLong("eta", eta);
        value.putLong("eta_ts", etaTimestamp);
        update((Session)ticket, "eta", value);
    }

    /**
     * A completed ticket is ended on the server.
     */
    @Override
    public final void closeSession(Session ticket)
    {
        truncate(ticket);
    }

    @Override
    public final void complete(Session ticket)
    {
        closeSession(ticket);
    }

    private static Properties item(String id, long invite, String name, Properties value)
    {
        Properties item = new Value(2);
        item.putString("name", name);
        if (null != id)
        {
            item.putString("ticket", id);
        }
        if (0 != invite)
        {
            item.putLong("invite", invite);
        }
        item.put("value", value);
        return item;
    }

    private static Properties place(Identity destination)
    {
        Properties value = new Value(2);
        value.putDouble("lat", destination.getLatitude());
        value.putDouble("lng", destination.getLongitude());
        if (null != destination.getName())
        {
            value.putString("name", destination.getName());
        }
        return value;
    }

    private void update(Session ticket, String name, Properties value)
    {
        Properties items = new Value(1);
        items.add(item(null, 0, name, value));
        send(ticket, items);
    }

    private void send(Session ticket, Properties items)
    {
        if (null != session && !StringUtil.isEmpty(ticket.getId()))
        {
            post(new PropertyUpdateRequest(session, ticket.getId(), items));
        }
    }

    private void post(TicketRequest request)
    {
        if (null != session)
        {
            session.getRequestConfig().addEndpoint(request, true);
        }
    }

    /**
     * Invite of a ticket: "tickets/<id>/create_invite"; the ticket hears of its outcome.
     */
    private static final class TicketInviteRequest extends InviteRequest
    {
        TicketInviteRequest(Session2 session, Session ticket, InternalProfile record)
        {
            m_callback = ticket;
            m_stateCode = 5;
            m_clientCode = 2;
            m_successCode = 4;
            m_failCode = 8;
            m_state = record;
            m_session = session;
            m_pending = ticket;
            _ticketId = ticket.getId();
            m_text = record.getText();
            prepare();
        }

        @Override
        public final void appendPrefix(StringBuilder sb)
        {
            sb.append("tickets/");
            sb.append(_ticketId);
            sb.append("/create_invite");
        }

        private String _ticketId;
    }

    private Session2 session;
}
