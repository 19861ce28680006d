package com.briroto.android.api;

import com.briroto.android.common.Item;

/**
 * A user and one of its tickets (a group member, a ticket link). Slot extends this interface and
 * adds nothing to it.
 */
public interface Holder extends Item
{
    Group getUser();

    Ticket getTicket();
}
