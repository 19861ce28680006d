package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * Container for an event associated with a group.
 */
public class GroupEvent implements Item
{
    //============================================================================================
    // Member Variables
    //============================================================================================

    public String type;
    /**
     * Member id that GroupEventsRequest uses to find or create the GroupMember.
     */
    public String member;
    /**
     * Invite code; empty when the event carried none.
     */
    public String invite;
}
