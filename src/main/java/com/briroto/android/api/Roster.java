package com.briroto.android.api;

import com.briroto.android.common.Item;
import com.briroto.android.common.ItemList;

import java.util.Enumeration;

public interface Roster extends Item
{
    int indexOf(Group group);

    Group getSelfUser();

    Group getUserByName(String key);

    Anchor getTicketStore();

    ItemList getList();

    int size();

    /**
     * Returns a raw Enumeration, so callers cast each element.
     */
    Enumeration elements();

    boolean isActive();
}
