package com.briroto.android.api;

import com.briroto.android.common.Item;

/**
 * Extends only Item, so readers take no listeners.
 */
public interface Reader extends Item
{
    boolean isOpen();

    String getName();
}
