package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.hal.SortableVector;

/**
 * Event payload for data (0x400000) and location (0x800000) items received for a ticket: the
 * ticket and the items that arrived.
 */
final class ItemUpdate implements Item
{
    public ItemUpdate(Session ticket, SortableVector items)
    {
        this.ticket = ticket;
        this.items = items;
    }

    public final Session ticket;
    public final SortableVector items;
}
