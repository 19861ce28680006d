package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * Maps string keys to items.
 */
public interface ItemStore extends Item
{
    Item get(String key);

    void clear();

    /**
     * Keys are strings and values are any Item.
     */
    void put(String key, Item value);
}
