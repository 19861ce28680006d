package com.briroto.android.api;

import com.briroto.android.common.ItemList;

/**
 * A group: its id, its state (4 = settled, 9 = gone) and its members. Extends Sink, so
 * containers can take listeners.
 */
public interface Container extends Sink
{
    Slot findMember(String id);

    String getGroupId();

    int getState();

    ItemList getItems();
}
