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

    boolean isEmpty();

    /**
     * The flag selects between two refresh kinds and the result is a boolean, unlike the void
     * refresh in InternalModel.
     */
    boolean refresh(boolean full);

    Ticket findTicket(String ticketId);

    ItemList getTickets();

    boolean isDirty();

    int size();
}
