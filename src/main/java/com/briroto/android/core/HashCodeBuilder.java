package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.hal.StringUtil;

/**@hide*/
final class HashCodeBuilder implements Item
{
    public final void addLong(long value)
    {
        hash = (hash * addLongValue) + ((int)(value ^ (value >> 32)));
    }

    public final void addFloat(float value)
    {
        hash = (hash * addLongValue) + StringUtil.floatHash(value);
    }

    public final void addInt(int value)
    {
        // Each add multiplies the running hash by 37 first. Starting at 17, addInt(5) yields 17 *
        // 37 + 5 = 634, and overflow wraps silently.
        hash = (hash * addLongValue) + value;
    }

    public final int getHashCode()
    {
        return hash;
    }
    
    private int addLongValue = 37;
    private int hash = 17;
}
