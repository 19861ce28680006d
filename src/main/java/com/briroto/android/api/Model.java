package com.briroto.android.api;

import com.briroto.android.common.Item;
import com.briroto.android.common.ItemList;

public interface Model extends Item
{
    // methods
    Ticket getTicket(String ticketId);

    /**
     * Returns void, unlike Sink.addListener; Model extends Item, not Sink.
     */
    void addListener(Listener listener);

    Ticket findTicket(String ticketId);

    ItemList getTickets();
}
