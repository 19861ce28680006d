package com.briroto.android.api;

import com.briroto.android.common.ItemList;

/**
 * Extends Sink, so containers can take listeners.
 */
public interface Container extends Sink
{
    Slot getSlot(String key);

    String getName();

    int getCount();

    ItemList getItems();
}
