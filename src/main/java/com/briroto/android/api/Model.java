package com.briroto.android.api;

import com.briroto.android.common.Item;
import com.briroto.android.common.ItemList;

public interface Model extends Item
{
    // methods
    Ticket getTicket(String ticketId);

    /**
     * Hands the listener each active ticket as a ticket-added event (1, 0x20000); keeps no listener.
     */
    void replayTickets(Listener listener);

    Ticket findTicket(String ticketId);

    ItemList getTickets();
}
