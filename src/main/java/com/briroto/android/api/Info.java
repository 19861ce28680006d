package com.briroto.android.api;

import com.briroto.android.common.Item;
import com.briroto.android.common.Properties;

/**
 * A data value of a ticket (id, time, key, value). Extends only Item, so it takes no listeners.
 */
public interface Info extends Item
{
    long getId();

    long getTime();

    String getKey();

    Properties getValue();
}
