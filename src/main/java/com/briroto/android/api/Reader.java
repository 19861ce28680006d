package com.briroto.android.api;

import com.briroto.android.common.Item;

/**
 * A location handoff provider (such as the in-flight one), as the engine shows it: its name and
 * whether it is active. Extends only Item, so readers take no listeners.
 */
public interface Reader extends Item
{
    boolean isActive();

    String getProviderName();
}
