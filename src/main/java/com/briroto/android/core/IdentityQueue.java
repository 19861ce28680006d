/*
 * A clearable collection that takes Identity values or Detail entries with a domain, and is bound
 * to an Engine through setEngine.
 */
package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Identity;
import com.briroto.android.common.Item;
import com.briroto.android.hal.Detail;

public interface IdentityQueue extends Item
{
    // methods
    void clear();

    void setEngine(Engine sessionOffset);

    void add(Identity value);

    void add(Detail entry, String domain);
}
