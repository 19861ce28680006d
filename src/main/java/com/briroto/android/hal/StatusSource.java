package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * State that can be dropped when memory runs low.
 */
public interface StatusSource extends Item
{
    public void clear();
}
