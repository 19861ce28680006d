package com.briroto.android.api;

import com.briroto.android.common.Item;
import com.briroto.android.common.Properties;

/**
 * Extends only Item, so it takes no listeners.
 */
public interface Info extends Item
{
    long getTime();

    String getText();

    Properties getProperties();
}
