package com.briroto.android.api;

import com.briroto.android.common.Item;

/**
 * Slot extends this interface and adds nothing to it.
 */
public interface Holder extends Item
{
    Group getGroup();

    Ticket getTicket();
}
