package com.briroto.android.core;

import com.briroto.android.api.Anchor;
import com.briroto.android.api.Counter;
import com.briroto.android.api.Identity;
import com.briroto.android.api.Ticket;
import com.briroto.android.common.Item;
import com.briroto.android.common.Properties;

/**
 * The engine's ticket protocol (implemented by TicketProtocolHandler). Each create* variant takes
 * a ticket id plus one kind of ticket property (title, destination, times, route, travel mode or
 * a named value) and returns it as a property item for a PropertyUpdateRequest.
 */
public interface TicketProtocol extends Item
{
    void attach(Session2 session);
    void stop();
    Properties findSession(String id, String title);
    Properties createSessionWithMessage(String id, Identity destination);
    Properties createSession(String id, long endTime, long startTime);
    Properties createSessionWithItem(String id, Anchor route);
    Properties createSessionWithTarget(String id, Counter mode);
    Properties createSessionNamed(String id, long invite, String key, Properties value);
    void updateSession(Session ticket, Properties visibility);
    void setSessionActive(Session ticket, boolean share);
    void updateSessionState(Session ticket, Invitation invitee);
    void enqueue(Invitation invitee);
    void sendRecord(Session ticket, InternalProfile record);
    void truncate(Session ticket);
    void extend(Session ticket);
    void updateDetails(Session ticket, String message, Identity destination);
    void updateTrackMode(Session ticket, Counter mode);
    void updateEta(Ticket ticket, long etaTimestamp, long eta, Anchor route);
    void closeSession(Session ticket);
    void complete(Session ticket);
}
