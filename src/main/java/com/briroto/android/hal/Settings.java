package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * Persistent long values by name.
 */
public interface Settings extends Item
{
    public void setLong(String id, long value);

    public long getLong(String id, long nullValue);
}
