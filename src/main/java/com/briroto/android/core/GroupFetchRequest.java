package com.briroto.android.core;

import com.briroto.android.hal.StringUtil;

/**
 * Fetches a group's details from the server.
 */
final class GroupFetchRequest extends TicketRequest
{
    //============================================================================================
    // Constructor
    //============================================================================================

    public GroupFetchRequest(Session2 session, Recipient group)
    {
        // The id is captured at construction and URL-encoded when the path is built.
        _session      = session;
        _group        = group;
        _groupId      = _group.getGroupId();
        _response     = new GroupInfoParser();
        responseParser = _response;
    }

    //============================================================================================
    // Request Implementation
    //============================================================================================

    @Override
    public final boolean buildUrl(StringBuilder sb)
    {
        // Append the group endpoint, and its ID
        sb.append("groups/");

        sb.append(StringUtil.urlEncode(_groupId));

        return false;
    }

    @Override
    public final boolean handleResponse()
    {
        // On any other status the group is set to state 1 and removed from the connection, which
        // persists the list and dispatches a removal event. The group then dispatches event 10
        // with code 1 itself.
        if (_response.resultStatus.equals("ok"))
        {
            applyResponse(_session, _group, _response);
            return true;
        }
        else
        {
            // This group wasn't valid, mark it as failed
            _group.setState(1);
        
	        // Remove it from the connection
	        Connection conn = (Connection)_session.getRegistry();
	        conn.remove(_group);
	        
	        // Notify of failure for anyone listening
	        _group.onEvent(_session, 10, 1, _group);
        
            return false;
        }
    }

    /**
     * A fresh parser is needed so that a retried fetch starts from empty parse state.
     */
    @Override
    public final void reset()
    {
        _response     = new GroupInfoParser();
        responseParser = _response;
    }

    //============================================================================================
    // Member Variables
    //============================================================================================

    private Session2  _session;
    private Recipient _group;
    private String    _groupId;
    private GroupInfoParser _response;

    //============================================================================================
    // Utility Methods
    //============================================================================================

    public static void applyResponse(Session2 session, Recipient group, GroupInfoParser response)
    {
        // Skip if the group is no longer attached to a session
        Recipient listener = group;
        // A group removed while this request was queued has already had its session detached by
        // the manager, so it is left untouched.
        if (listener.getSession() == null)
        {
            return;
        }

        // The stored token is the server's events value plus one; for events 41 the next poll asks
        // for next=42.
        int mask = 0;

        // Note a load if the group was still loading
        if (2 == group.getState())
        {
            // Mask 256 marks the first load of a group still in state 2, and 0x80000 is added when
            // a name arrives. With neither bit set, no event fires, although the state still
            // becomes 4.
            mask = 256;
        }

        // Store the next events token
        group.setExpiry(response.events + 1);

        // Hook up name
        if (!StringUtil.isEmpty(response.name))
        {
            group.setLabel(response.name);
            mask |= 0x80000;
        }

        // Hook up the entries
        group.setItems(response.invites);

        // Group is now loaded
        group.setState(4);

        // Notify any listeners
        if (0 != mask)
        {
            group.onEvent(session, 10, mask, group);
        }
    }
}
