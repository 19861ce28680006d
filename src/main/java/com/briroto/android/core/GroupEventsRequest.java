/*
 * Asks the server for a group's events since a token and applies the answer to the local
 * Recipient. The token is the group's expiry value, and the request path is
 * groups/<id>/events?next=<token>. GroupEventsResponseParser either returns a full group, which is
 * handed to GroupFetchRequest.applyResponse, or returns an event list. The event list is replayed
 * in order as join, leave, invite or swap edits to the group's entries, and the token is advanced.
 */
package com.briroto.android.core;

final class GroupEventsRequest extends TicketRequest
{
    public GroupEventsRequest(Session2 session,
                              Recipient group)
    {
        _session  = session;
        _group    = group;
        _groupId  = group.getGroupId();
        // The expiry holds the events token. For example, if applyResponse saw an "events" value
        // of 41, it stored 42, and this request then asks for next=42.
        _nextToken = group.getExpiry();
        _response = new GroupEventsResponseParser();
        responseParser = _response;
    }

    //============================================================================================
    // Request Implementation
    //============================================================================================

    @Override
    public final boolean buildUrl(StringBuilder sb)
    {
        sb.append("groups/");
        sb.append(_groupId);
        sb.append("/events?next=");
        sb.append(_nextToken);

        return true;
    }

    @Override
    public final boolean handleResponse()
    {
        // If result isn't ok bail
        if (!_response.resultStatus.equals("ok"))
        {
            return false;
        }

        // The server answered with the full group state
        if (_response.group != null)
        {
            // A full group object replaces the token, the label and the whole member list in a
            // single step, so events are not applied in this case.
            GroupFetchRequest.applyResponse(_session, _group, _response.group);
        }
        else if (_response.events != null)
        {
            // Update the local state for any events that have occurred
            EventListParser events = _response.events;
            Recipient group = _group;
            // A group that has been detached from its session still reports success, but neither
            // its token nor its members change.
            if (group.getSession() == null)
            {
                return true;
            }
            // Update group event token
            group.setExpiry(events.next);
            // Process events
            int count = events.events.size();
            // Events are applied in server order. A join followed by a leave for the same member
            // therefore leaves no entry. Unknown event types are skipped silently.
            for (int ii = 0; ii < count; ++ii)
            {
                GroupEvent event = (GroupEvent)events.events.elementAt(ii);
                // Join
                if (event.type.equals("join"))
                {
                    Logger.log(3,
                               "[GroupEvent.join] Group: " + _groupId +
                                      " User: " + event.member +
                                      " Invite: " + event.invite);
                    // Add a member for this user
                    InternalSlot newEntry = new GroupMember();
                    // A join adds a new entry without calling findMember first, unlike the invite
                    // and swap branch.
                    newEntry.setValue(event.member);
                    newEntry.setName(event.invite);
                    group.setEntry(newEntry);
                }
                // Leave
                else if (event.type.equals("leave"))
                {
                    Logger.log(3,
                               "[GroupEvent.leave] Group: " + _groupId +
                                      " User: " + event.member);
                    // Remove this member
                    InternalSlot entry = (InternalSlot) group.findMember(event.member);
                    // A leave for a member that is not held locally is ignored.
                    if (entry != null)
                    {
                        group.removeEntry(entry);
                    }
                }
                // Invite & Swap
                else if (event.type.equals("invite") ||
                         event.type.equals("swap"))
                {
                    Logger.log(3,
                               "[GroupEvent." +
                                      event.type +
                                      "] Group: " + _groupId +
                                      " User: " + event.member +
                                      " Invite: " + event.invite);
                    // Invite and swap share one path. An unknown member is added as a new entry; a
                    // known member keeps its entry and is rekeyed by the new invite code.
                    InternalSlot entry = (InternalSlot) group.findMember(event.member);
                    // If we didn't have this user register a member with the invite code
                    if (entry == null)
                    {
                        // Add a member for this user
                        InternalSlot newEntry = new GroupMember();
                        newEntry.setValue(event.member);
                        newEntry.setName(event.invite);
                        group.setEntry(newEntry);
                    }
                    // Else just change the invite code key
                    else
                    {
                        group.setEntryWithKey(entry, event.invite);
                    }
                }
            }
        }

        return true;
    }

    @Override
    public final void reset()
    {
        // A fresh parser is needed so that a retried request does not see fields left over from
        // the earlier response.
        _response = new GroupEventsResponseParser();
        responseParser = _response;
    }

    //============================================================================================
    // Member Variables
    //============================================================================================

    private Session2 _session;
    private Recipient _group;
    private String _groupId;
    private long _nextToken;
    private GroupEventsResponseParser _response;
}
