package com.briroto.android.core;

import com.briroto.android.hal.Platform;
import com.briroto.android.common.Item;

/**
 * Recent messages kept in the store messages_v2 (implemented by RecentMessages).
 */
public interface ContactList extends Item
{
    void open(Platform host, String key);

    void close();

    void touch(String message);
}
